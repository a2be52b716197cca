/*
 * Passes each action event to the ConfirmDialog it was built with, calling its onCancel method.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonRelay implements ActionListener {
    private final ConfirmDialog target;

    CancelButtonRelay(ConfirmDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onCancel(e);}
}
