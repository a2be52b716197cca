/*
 * Passes each key release to onPathKey of the FolderDialog given at construction; presses and
 * typed keys fall to KeyAdapter's empty defaults.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PathKeyListener extends KeyAdapter {

    private final FolderDialog owner;

    PathKeyListener(FolderDialog owner) {
        this.owner = owner;
    }

    public void keyReleased(KeyEvent e) {
        owner.onPathKey(e);
    }
}
