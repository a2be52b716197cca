/*
 * Passes each action event it receives straight to the FileManagerDialog it was built with, via
 * onActionEvent.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseActionListener2 implements ActionListener {

    private final FileManagerDialog owner;

    BrowseActionListener2(FileManagerDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onActionEvent(e);
    }
}
