/*
 * When the window is closing, calls onCancel of its EntryManagerDialog with a null event, so
 * onCancel must accept null.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EntryManagerWindowListener extends WindowAdapter {

    private final EntryManagerDialog target;

    EntryManagerWindowListener(EntryManagerDialog target) {
        this.target = target;
    }

    public void windowClosing(WindowEvent event) {
        target.onCancel(null);
    }
}
