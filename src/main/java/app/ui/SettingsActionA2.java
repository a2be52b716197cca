/*
 * Turns each action event into a call to the static TransferDialog.forwardStartTransfer, passing
 * the stored dialog and the event.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionA2
    implements ActionListener
{
    private final TransferDialog owner;

    SettingsActionA2(TransferDialog paramsFileTransferDialog)
    {
        owner = paramsFileTransferDialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        TransferDialog.forwardStartTransfer(owner, actionevent);
    }
}
