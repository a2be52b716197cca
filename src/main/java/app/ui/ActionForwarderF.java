/*
 * Passes every ActionEvent it receives to onClose on the RecordEditDialog2 given at construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderF implements ActionListener {

    private final RecordEditDialog2 target;

    ActionForwarderF(RecordEditDialog2 target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onClose(event);
    }
}
