/*
 * Forwards every key press, whatever the key, to onEnterKey of its EntryManagerDialog; key
 * releases and typed keys are ignored.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EntryManagerKeyListener extends KeyAdapter {

    private final EntryManagerDialog target;

    EntryManagerKeyListener(EntryManagerDialog target) {
        this.target = target;
    }

    public void keyPressed(KeyEvent event) {
        target.onEnterKey(event);
    }
}
