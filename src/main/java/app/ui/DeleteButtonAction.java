/*
 * Forwards each action event to FolderDialog.onDelete of the owner set once at construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteButtonAction implements ActionListener {

    private final FolderDialog owner;

    DeleteButtonAction(FolderDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onDelete(e);
    }
}
