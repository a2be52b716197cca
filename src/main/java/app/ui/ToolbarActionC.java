/*
 * Forwards each action event, unchanged, to onEditAction on the ItemDialog given at construction;
 * the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionC
    implements ActionListener
{
    private final ItemDialog owner;

    ToolbarActionC(ItemDialog paramsBunnyPageIcon)
    {
        owner = paramsBunnyPageIcon;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onEditAction(actionevent);
    }
}
