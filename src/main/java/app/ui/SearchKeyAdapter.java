/*
 * Forwards key releases to EntryEditorDialog.onSearchKey; presses and typed keys are ignored.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchKeyAdapter extends KeyAdapter {

    private final EntryEditorDialog target;

    SearchKeyAdapter(EntryEditorDialog target) {
        this.target = target;
    }

    public void keyReleased(KeyEvent event) {
        target.onSearchKey(event);
    }
}
