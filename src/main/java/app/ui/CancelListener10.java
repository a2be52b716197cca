/*
 * Passes each action event to the FolderCopyDialog it was built with, calling its handleCancel
 * method.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener10 implements ActionListener {

    private final FolderCopyDialog owner;

    CancelListener10(FolderCopyDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.handleCancel(e);
    }
}
