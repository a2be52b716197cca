/*
 * Forwards each action event to the onExit method of the FolderDialog it was built with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonAction implements ActionListener {

    private final FolderDialog owner;

    CloseButtonAction(FolderDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onExit(e);
    }
}
