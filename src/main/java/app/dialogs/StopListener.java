/*
 * Forwards each action event to the owning SearchPanel's onStop, so a button can trigger the
 * panel's stop handling.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopListener implements ActionListener
{
    private final SearchPanel owner;

    StopListener(SearchPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev)
    {
        owner.onStop(ev);
    }
}
