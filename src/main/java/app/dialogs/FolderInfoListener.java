package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FolderInfoListener implements ActionListener
{
    private final SearchPanel owner;

    FolderInfoListener(SearchPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev)
    {
        owner.onInfo(ev);
    }
}
