/*
 * Key adapter that hands each key release on to the entry editor dialog's onYearKey method.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class YearKeyAdapter extends KeyAdapter {

    private final EntryEditorDialog target;

    YearKeyAdapter(EntryEditorDialog target) {
        this.target = target;
    }

    public void keyReleased(KeyEvent event) {
        target.onYearKey(event);
    }
}
