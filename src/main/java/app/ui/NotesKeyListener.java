/*
 * Passes every key release to the folder dialog's onNotesKey handler.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NotesKeyListener extends KeyAdapter {

    private final FolderDialog owner;

    NotesKeyListener(FolderDialog owner) {
        this.owner = owner;
    }

    public void keyReleased(KeyEvent e) {
        owner.onNotesKey(e);
    }
}
