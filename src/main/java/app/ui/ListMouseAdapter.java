package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListMouseAdapter extends MouseAdapter {

    private final EntryEditorDialog target;

    ListMouseAdapter(EntryEditorDialog target) {
        this.target = target;
    }

    public void mouseClicked(MouseEvent event) {
        // a double click puts the clicked name into the grid
        if (event.getClickCount() == 2 && EntryEditorDialog.isAdding(target))
            EntryEditorDialog.selectFromList(target);
    }
}
