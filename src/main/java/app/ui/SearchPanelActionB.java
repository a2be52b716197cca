/*
 * Forwards each action event, unchanged, to onPrevious on the PagedTableDialog given at
 * construction; the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchPanelActionB
    implements ActionListener
{
    private final PagedTableDialog owner;

    SearchPanelActionB(PagedTableDialog paramsFactionAssignment)
    {
        owner = paramsFactionAssignment;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onPrevious(actionevent);
    }
}
