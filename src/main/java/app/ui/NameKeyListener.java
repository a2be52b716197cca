/*
 * Passes every key release to the folder dialog's onNameKey handler.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NameKeyListener extends KeyAdapter {

    private final FolderDialog owner;

    NameKeyListener(FolderDialog owner) {
        this.owner = owner;
    }

    public void keyReleased(KeyEvent e) {
        owner.onNameKey(e);
    }
}
