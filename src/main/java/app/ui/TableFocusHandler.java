/*
 * Focus adapter that reacts only to focus gain, handing that event to the RecordSelectDialog2's
 * onTableFocus method.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TableFocusHandler extends FocusAdapter {

    private final RecordSelectDialog2 target;

    TableFocusHandler(RecordSelectDialog2 target) {
        this.target = target;
    }

    public void focusGained(FocusEvent event) {
        target.onTableFocus(event);
    }
}
