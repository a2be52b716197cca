/*
 * Passes every key release to the record edit dialog's limitNote handler.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NoteKeyListener extends KeyAdapter {

    private final RecordEditDialog owner;

    NoteKeyListener(RecordEditDialog owner) {
        this.owner = owner;
    }

    public void keyReleased(KeyEvent e) {
        owner.limitNote(e);
    }
}
