/*
 * Turns each action event into a call to the static TransferDialog.forwardCancelTransfer, passing
 * the stored dialog and the event.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionB3
    implements ActionListener
{
    private final TransferDialog owner;

    SettingsActionB3(TransferDialog paramsFileTransferDialog)
    {
        owner = paramsFileTransferDialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        TransferDialog.forwardCancelTransfer(owner, actionevent);
    }
}
