/*
 * Sends each action event it receives to the onHelp method of the RecordEditDialog owner given at
 * construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmAction implements ActionListener {

    private final RecordEditDialog owner;

    ConfirmAction(RecordEditDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onHelp(e);
    }
}
