/*
 * Forwards each action event, unchanged, to onSecondSearchAction on the ItemDialog given at
 * construction; the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionH implements ActionListener {

    private final ItemDialog owner;

    ToolbarActionH(ItemDialog bunnyPageIcon) {
        this.owner = bunnyPageIcon;

    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.onSecondSearchAction(actionEvent);
    }
}
