/*
 * Passes every action event to the name entry dialog's handleOk.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener2 implements ActionListener {

    private final NameEntryDialog owner;

    OkActionListener2(NameEntryDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.handleOk(e);
    }
}
