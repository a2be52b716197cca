/*
 * Forwards every action event it receives, unchanged, to the ResultDialog2's onSaveClicked
 * handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultActionListener implements ActionListener {
    private final ResultDialog2 target;

    ResultActionListener(ResultDialog2 target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onSaveClicked(e);}
}
