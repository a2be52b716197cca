/*
 * Forwards each action event, unchanged, to onGenerateAction on the ItemDialog given at
 * construction; the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionD implements ActionListener {

    private final ItemDialog owner;

    ToolbarActionD(ItemDialog bunnyPageIcon) {
        this.owner = bunnyPageIcon;

    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.onGenerateAction(actionEvent);
    }
}
