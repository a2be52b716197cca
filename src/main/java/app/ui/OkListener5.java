/*
 * Passes every action event to the folder copy dialog's handleOk.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener5 implements ActionListener {

    private final FolderCopyDialog owner;

    OkListener5(FolderCopyDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.handleOk(e);
    }
}
