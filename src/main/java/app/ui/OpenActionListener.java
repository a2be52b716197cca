/*
 * Passes every action event to the file manager dialog's onOpenAction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenActionListener implements ActionListener {

    private final FileManagerDialog owner;

    OpenActionListener(FileManagerDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onOpenAction(e);
    }
}
