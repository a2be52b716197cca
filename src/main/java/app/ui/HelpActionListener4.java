/*
 * Hands each action event to NameEntryDialog.handleHelp and keeps nothing but the dialog it was
 * created for.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpActionListener4 implements ActionListener {

    private final NameEntryDialog owner;

    HelpActionListener4(NameEntryDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.handleHelp(e);
    }
}
