/*
 * Forwards each action event, unchanged, to onCheckAction on the ItemDialog given at construction;
 * the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionE
    implements ActionListener
{
    private final ItemDialog owner;

    ToolbarActionE(ItemDialog paramsBunnyPageIcon)
    {
        owner = paramsBunnyPageIcon;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onCheckAction(actionevent);
    }
}
