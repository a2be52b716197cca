/*
 * Turns each action event into a call to the static TransferDialog.forwardOpenPreview, passing the
 * stored dialog and the event.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionC
    implements ActionListener
{
    private final TransferDialog owner;

    SettingsActionC(TransferDialog paramsFileTransferDialog)
    {
        owner = paramsFileTransferDialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        TransferDialog.forwardOpenPreview(owner, actionevent);
    }
}
