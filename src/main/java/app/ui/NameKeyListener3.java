/*
 * Passes every key release to the saved record dialog's onSearchKey handler.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NameKeyListener3 extends KeyAdapter {

    private final SavedRecordDialog owner;

    NameKeyListener3(SavedRecordDialog owner) {
        this.owner = owner;
    }

    public void keyReleased(KeyEvent e) {
        owner.onSearchKey(e);
    }
}
