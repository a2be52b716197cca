package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostForwarder extends FocusAdapter {
    private final RecordSearchDialog handler;

    FocusLostForwarder(RecordSearchDialog handler) {
        this.handler = handler;
    }

    public void focusLost(FocusEvent e) {
        handler.onFocusReturn(e);
    }
}
