/*
 * Focus listener that hands every focus-gained event to the SetupDialog's onKeyFocusLost method
 * and ignores other focus events.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusGainedAdapter extends FocusAdapter {
    private final SetupDialog handler;

    FocusGainedAdapter(SetupDialog handler) {
        this.handler = handler;
    }

    public void focusGained(FocusEvent e) {
        handler.onKeyFocusLost(e);
    }
}
