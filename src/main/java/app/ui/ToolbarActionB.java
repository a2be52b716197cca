/*
 * Forwards each action event, unchanged, to onOkAction on the ItemDialog given at construction;
 * the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionB
    implements ActionListener
{
    private final ItemDialog owner;

    ToolbarActionB(ItemDialog paramsBunnyPageIcon)
    {
        owner = paramsBunnyPageIcon;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onOkAction(actionevent);
    }
}
