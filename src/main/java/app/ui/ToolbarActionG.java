/*
 * Forwards each action event, unchanged, to onFirstSearchAction on the ItemDialog given at
 * construction; the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionG implements ActionListener {

    private final ItemDialog owner;

    ToolbarActionG(ItemDialog bunnyPageIcon) {
        this.owner = bunnyPageIcon;

    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.onFirstSearchAction(actionEvent);
    }
}
