package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ToFieldFocusListener extends FocusAdapter {

    private final RecordEditDialog owner;

    ToFieldFocusListener(RecordEditDialog owner) {
        this.owner = owner;
    }

    public void focusLost(FocusEvent e) {
        owner.checkToFocus(e);
    }
}
