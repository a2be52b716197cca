/*
 * Key adapter that hands each key release on to the file copy dialog's onTargetKey method.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TargetKeyListener extends KeyAdapter {

    private final FileCopyDialog owner;

    TargetKeyListener(FileCopyDialog owner) {
        this.owner = owner;
    }

    public void keyReleased(KeyEvent e) {
        owner.onTargetKey(e);
    }
}
