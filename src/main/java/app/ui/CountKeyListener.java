/*
 * Passes every key-release event to RecordSelectDialog2.onCountKey; presses and typed keys fall to
 * KeyAdapter's empty handlers.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CountKeyListener extends KeyAdapter {

    private final RecordSelectDialog2 target;

    CountKeyListener(RecordSelectDialog2 target) {
        this.target = target;
    }

    public void keyReleased(KeyEvent event) {
        target.onCountKey(event);
    }
}
