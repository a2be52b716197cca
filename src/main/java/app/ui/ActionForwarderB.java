/*
 * Passes every ActionEvent it receives to onSearch on the RecordEditDialog2 given at construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderB implements ActionListener {

    private final RecordEditDialog2 target;

    ActionForwarderB(RecordEditDialog2 target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onSearch(event);
    }
}
