/*
 * Forwards each action event, unchanged, to showHelpAction on the FileTransferDialog given at
 * construction; the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintPanelActionE
    implements ActionListener
{
    private final FileTransferDialog owner;

    PrintPanelActionE(FileTransferDialog paramsFileListDialog)
    {
        owner = paramsFileListDialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.showHelpAction(actionevent);
    }
}
