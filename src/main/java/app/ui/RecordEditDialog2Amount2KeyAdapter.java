/*
 * Sends every key release it receives to RecordEditDialog2.filterAmount2Key; key presses and typed
 * keys fall to the empty defaults.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RecordEditDialog2Amount2KeyAdapter extends KeyAdapter {

    private final RecordEditDialog2 target;

    RecordEditDialog2Amount2KeyAdapter(RecordEditDialog2 target) {
        this.target = target;
    }

    public void keyReleased(KeyEvent event) {
        target.filterAmount2Key(event);
    }
}
