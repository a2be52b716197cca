/*
 * Passes every key release, unchanged, to the entry editor dialog's onMonthKey handler.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MonthKeyAdapter extends KeyAdapter {

    private final EntryEditorDialog target;

    MonthKeyAdapter(EntryEditorDialog target) {
        this.target = target;
    }

    public void keyReleased(KeyEvent event) {
        target.onMonthKey(event);
    }
}
