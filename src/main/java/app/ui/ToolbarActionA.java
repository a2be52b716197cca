/*
 * Forwards each action event, unchanged, to onPickAction on the ItemDialog given at construction;
 * the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionA implements ActionListener {

    private final ItemDialog owner;

    ToolbarActionA(ItemDialog bunnyPageIcon) {
        this.owner = bunnyPageIcon;

    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.onPickAction(actionEvent);
    }
}
