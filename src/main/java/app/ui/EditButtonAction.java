/*
 * Hands every action event straight to onEdit of the FolderDialog passed to its constructor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditButtonAction implements ActionListener {

    private final FolderDialog owner;

    EditButtonAction(FolderDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onEdit(e);
    }
}
