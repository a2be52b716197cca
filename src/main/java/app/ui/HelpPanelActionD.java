/*
 * Forwards each action event, unchanged, to onStart on the FileCopyDialog given at construction;
 * the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpPanelActionD
    implements ActionListener
{
    private final FileCopyDialog owner;

    HelpPanelActionD(FileCopyDialog paramsFileSearchDialog)
    {
        owner = paramsFileSearchDialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onStart(actionevent);
    }
}
