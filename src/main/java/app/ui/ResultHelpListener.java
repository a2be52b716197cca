/*
 * Forwards every action event it receives, unchanged, to the ResultDialog2's onHelpClicked
 * handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultHelpListener implements ActionListener {
    private final ResultDialog2 target;

    ResultHelpListener(ResultDialog2 target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onHelpClicked(e);}
}
