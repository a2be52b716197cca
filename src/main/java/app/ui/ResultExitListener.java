/*
 * Forwards every action event it receives, unchanged, to the ResultDialog2's onCancelClicked
 * handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultExitListener implements ActionListener {
    private final ResultDialog2 target;

    ResultExitListener(ResultDialog2 target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onCancelClicked(e);}
}
