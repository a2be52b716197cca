package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class NoteFocusListener extends FocusAdapter {

    private final RecordEditDialog owner;

    NoteFocusListener(RecordEditDialog owner) {
        this.owner = owner;
    }

    public void focusGained(FocusEvent e) {
        owner.moveCaretToStart(e);
    }
}
