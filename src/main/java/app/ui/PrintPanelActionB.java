/*
 * Forwards each action event, unchanged, to chooseDestinationAction on the FileTransferDialog
 * given at construction; no other state is kept.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintPanelActionB
    implements ActionListener
{
    private final FileTransferDialog owner;

    PrintPanelActionB(FileTransferDialog paramsFileListDialog)
    {
        owner = paramsFileListDialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.chooseDestinationAction(actionevent);
    }
}
