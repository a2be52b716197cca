/*
 * Forwards each action event to the owning SearchPanel's onStart, so a button can trigger the
 * panel's start handling.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartListener implements ActionListener
{
    private final SearchPanel owner;

    StartListener(SearchPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev)
    {
        owner.onStart(ev);
    }
}
