/*
 * Forwards each action event, unchanged, to pickFilesAction on the FileTransferDialog given at
 * construction; the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportPanelActionA
    implements ActionListener
{
    private final FileTransferDialog owner;

    ExportPanelActionA(FileTransferDialog paramsCopyMoveDialog)
    {
        owner = paramsCopyMoveDialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.pickFilesAction(actionevent);
    }
}
