/*
 * Forwards key releases to EntryEditorDialog.onSecondKey; other key events are ignored.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SecondKeyAdapter extends KeyAdapter {

    private final EntryEditorDialog target;

    SecondKeyAdapter(EntryEditorDialog target) {
        this.target = target;
    }

    public void keyReleased(KeyEvent event) {
        target.onSecondKey(event);
    }
}
