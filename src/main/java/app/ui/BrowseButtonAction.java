/*
 * Passes each action event straight to the FolderDialog it was built with, calling its onAdd
 * method.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseButtonAction implements ActionListener {

    private final FolderDialog owner;

    BrowseButtonAction(FolderDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onAdd(e);
    }
}
