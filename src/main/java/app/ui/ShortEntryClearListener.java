package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ShortEntryClearListener extends FocusAdapter {

    private final EntryEditorDialog target;

    ShortEntryClearListener(EntryEditorDialog target) {
        this.target = target;
    }

    public void focusLost(FocusEvent event) {
        // clears the year when it holds fewer than 4 digits
        if (target.yearInput.getText().length() < 4)
            target.yearInput.setText("");
    }
}
