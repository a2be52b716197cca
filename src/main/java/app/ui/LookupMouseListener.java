/*
 * Forwards every mouse click it hears, unchanged, to the result entry dialog's onLookup handler.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LookupMouseListener extends MouseAdapter {

    private final ResultEntryDialog target;

    LookupMouseListener(ResultEntryDialog target) {
        this.target = target;
    }

    public void mouseClicked(MouseEvent event) {
        target.onLookup(event);
    }
}
