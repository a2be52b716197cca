/*
 * Passes every ActionEvent it receives to onCancel on the RecordEditDialog2 given at construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderG implements ActionListener {

    private final RecordEditDialog2 target;

    ActionForwarderG(RecordEditDialog2 target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onCancel(event);
    }
}
