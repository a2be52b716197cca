/*
 * Forwards each action event to FolderCopyDialog.handleHelp; the dialog given at construction
 * handles all of it.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpListener11 implements ActionListener {

    private final FolderCopyDialog owner;

    HelpListener11(FolderCopyDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.handleHelp(e);
    }
}
