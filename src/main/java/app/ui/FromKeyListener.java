/*
 * Forwards every key release to the owning RecordEditDialog's checkFromField, so the check runs
 * after each keystroke.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FromKeyListener extends KeyAdapter {

    private final RecordEditDialog owner;

    FromKeyListener(RecordEditDialog owner) {
        this.owner = owner;
    }

    public void keyReleased(KeyEvent e) {
        owner.checkFromField(e);
    }
}
