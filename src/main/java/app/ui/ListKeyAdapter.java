package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ListKeyAdapter extends KeyAdapter {

    private final EntryEditorDialog target;

    ListKeyAdapter(EntryEditorDialog target) {
        this.target = target;
    }

    public void keyPressed(KeyEvent event) {
        // the space bar puts the selected name into the grid, as in the search field
        if (event.getKeyCode() == KeyEvent.VK_SPACE && EntryEditorDialog.isAdding(target))
            EntryEditorDialog.selectFromList(target);
    }
}
