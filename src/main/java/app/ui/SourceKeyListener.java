/*
 * Key adapter that hands each key release on to the file copy dialog's onSourceKey method.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SourceKeyListener extends KeyAdapter {

    private final FileCopyDialog owner;

    SourceKeyListener(FileCopyDialog owner) {
        this.owner = owner;
    }

    public void keyReleased(KeyEvent e) {
        owner.onSourceKey(e);
    }
}
