/*
 * Forwards each action event, unchanged, to onNext on the PagedTableDialog given at construction;
 * the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchPanelActionA
    implements ActionListener
{
    private final PagedTableDialog owner;

    SearchPanelActionA(PagedTableDialog paramsFactionAssignment)
    {
        owner = paramsFactionAssignment;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onNext(actionevent);
    }
}
