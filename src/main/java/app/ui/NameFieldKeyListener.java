/*
 * Passes every key release in the name field to the folder copy dialog's handleKeyInput.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NameFieldKeyListener extends KeyAdapter {

    private final FolderCopyDialog owner;

    NameFieldKeyListener(FolderCopyDialog owner) {
        this.owner = owner;
    }

    public void keyReleased(KeyEvent e) {
        owner.handleKeyInput(e);
    }
}
