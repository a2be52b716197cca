/*
 * Focus listener that hands every focus-lost event to the TicketDialog's focusLost0 method and
 * ignores focus-gained events.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostForwarder extends FocusAdapter {
    private final TicketDialog handler;

    FocusLostForwarder(TicketDialog handler) {
        this.handler = handler;
    }

    public void focusLost(FocusEvent e) {
        handler.focusLost0(e);
    }
}
