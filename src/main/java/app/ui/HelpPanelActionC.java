/*
 * Forwards each action event, unchanged, to onStop on the FileCopyDialog given at construction;
 * the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpPanelActionC
    implements ActionListener
{
    private final FileCopyDialog owner;

    HelpPanelActionC(FileCopyDialog paramsFileSearchDialog)
    {
        owner = paramsFileSearchDialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onStop(actionevent);
    }
}
