/*
 * Key adapter that reacts only to key releases, passing each to the entry editor dialog's
 * onThirdKey method.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ThirdKeyAdapter extends KeyAdapter {

    private final EntryEditorDialog target;

    ThirdKeyAdapter(EntryEditorDialog target) {
        this.target = target;
    }

    public void keyReleased(KeyEvent event) {
        target.onThirdKey(event);
    }
}
