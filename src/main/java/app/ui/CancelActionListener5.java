/*
 * Passes each action event to the NameEntryDialog it was built with, calling its handleCancel
 * method.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener5 implements ActionListener {

    private final NameEntryDialog owner;

    CancelActionListener5(NameEntryDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.handleCancel(e);
    }
}
