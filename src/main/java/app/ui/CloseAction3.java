/*
 * Hands each action event to the onClose method of the RecordEditDialog given when it is built.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAction3 implements ActionListener {

    private final RecordEditDialog owner;

    CloseAction3(RecordEditDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onClose(e);
    }
}
