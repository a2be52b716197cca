/*
 * On focus loss, calls the ItemDialog's validateToFocus when built with one, and otherwise the
 * RecordEditDialog's checkToFocus.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ToFieldFocusListener extends FocusAdapter {

    private final RecordEditDialog owner;

    ToFieldFocusListener(RecordEditDialog owner) {
        this.owner = owner;
    }

    private ItemDialog itemDialog;

    ToFieldFocusListener(ItemDialog owner) {
        // owner is final and must be assigned in every constructor; null here leaves itemDialog as
        // the only target focusLost uses.
        this.owner = null;
        this.itemDialog = owner;
    }

    public void focusLost(FocusEvent e) {
        if (itemDialog != null) {
            itemDialog.validateToFocus(e);
            return;
        }
        owner.checkToFocus(e);
    }
}
