/*
 * On each key release, for any key, calls onFirstKey of its EntryEditorDialog; presses and typed
 * keys are ignored.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FirstKeyAdapter extends KeyAdapter {

    private final EntryEditorDialog target;

    FirstKeyAdapter(EntryEditorDialog target) {
        this.target = target;
    }

    public void keyReleased(KeyEvent event) {
        target.onFirstKey(event);
    }
}
