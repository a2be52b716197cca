/*
 * Key adapter that hands each key release on to the record edit dialog's checkToField method.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ToKeyListener extends KeyAdapter {

    private final RecordEditDialog owner;

    ToKeyListener(RecordEditDialog owner) {
        this.owner = owner;
    }

    public void keyReleased(KeyEvent e) {
        owner.checkToField(e);
    }
}
