/*
 * Passes every action event to the confirm dialog's onOk handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonRelay implements ActionListener {
    private final ConfirmDialog target;

    OkButtonRelay(ConfirmDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onOk(e);}
}
