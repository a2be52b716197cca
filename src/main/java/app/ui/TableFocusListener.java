/*
 * Focus adapter that reacts only to focus gain, handing that event to the saved record dialog's
 * onTableFocus method.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TableFocusListener extends FocusAdapter {

    private final SavedRecordDialog owner;

    TableFocusListener(SavedRecordDialog owner) {
        this.owner = owner;
    }

    public void focusGained(FocusEvent e) {
        owner.onTableFocus(e);
    }
}
