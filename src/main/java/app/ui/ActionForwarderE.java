/*
 * Passes every ActionEvent it receives to onHelp on the RecordEditDialog2 given at construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderE implements ActionListener {

    private final RecordEditDialog2 target;

    ActionForwarderE(RecordEditDialog2 target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onHelp(event);
    }
}
