/*
 * Passes every ActionEvent it receives to onSave on the RecordEditDialog2 it was built with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderA implements ActionListener {

    private final RecordEditDialog2 target;

    ActionForwarderA(RecordEditDialog2 target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onSave(event);
    }
}
