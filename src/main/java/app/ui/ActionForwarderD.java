/*
 * Passes every ActionEvent it receives to onClearAll on the RecordEditDialog2 given at
 * construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderD implements ActionListener {

    private final RecordEditDialog2 target;

    ActionForwarderD(RecordEditDialog2 target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onClearAll(event);
    }
}
