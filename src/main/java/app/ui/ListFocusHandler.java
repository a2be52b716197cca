package app.ui;

import java.awt.event.FocusAdapter;

// the name list's focus listener; the dialog has no handler for it
class ListFocusHandler extends FocusAdapter {

    private final EntryEditorDialog target;

    ListFocusHandler(EntryEditorDialog target) {
        this.target = target;
    }
}
