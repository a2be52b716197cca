/*
 * Passes every ActionEvent it receives to onClearRow on the RecordEditDialog2 given at
 * construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderC implements ActionListener {

    private final RecordEditDialog2 target;

    ActionForwarderC(RecordEditDialog2 target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onClearRow(event);
    }
}
