/*
 * Forwards every action event it receives, unchanged, to the ResultDialog2's onOkClicked handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultOkListener implements ActionListener {
    private final ResultDialog2 target;

    ResultOkListener(ResultDialog2 target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onOkClicked(e);}
}
