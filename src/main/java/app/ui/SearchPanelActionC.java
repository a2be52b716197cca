/*
 * Forwards each action event, unchanged, to onInfo on the PagedTableDialog given at construction;
 * the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchPanelActionC
    implements ActionListener
{
    private final PagedTableDialog owner;

    SearchPanelActionC(PagedTableDialog paramsFactionAssignment)
    {
        owner = paramsFactionAssignment;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onInfo(actionevent);
    }
}
