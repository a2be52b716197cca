/*
 * Routes each action event to FileManagerDialog.onCloseAction of its owner, which is fixed at
 * construction and never replaced.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener2 implements ActionListener {

    private final FileManagerDialog owner;

    CloseActionListener2(FileManagerDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onCloseAction(e);
    }
}
