/*
 * Sends a focus gain to one of two dialogs, chosen by the constructor that built it:
 * ItemDialog.onNoteFocus or RecordEditDialog.moveCaretToStart.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class NoteFocusListener extends FocusAdapter {

    private final RecordEditDialog owner;

    NoteFocusListener(RecordEditDialog owner) {
        this.owner = owner;
    }

    private ItemDialog itemDialog;

    NoteFocusListener(ItemDialog owner) {
        this.owner = null;
        this.itemDialog = owner;
    }

    public void focusGained(FocusEvent e) {
        // The item dialog is checked first. When it is set, owner is null, so the return keeps
        // owner from being used.
        if (itemDialog != null) {
            itemDialog.onNoteFocus(e);
            return;
        }
        owner.moveCaretToStart(e);
    }
}
