/*
 * Forwards every action event it receives, unchanged, to the ResultDialog2's onResetClicked
 * handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultClearListener implements ActionListener {
    private final ResultDialog2 target;

    ResultClearListener(ResultDialog2 target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onResetClicked(e);}
}
