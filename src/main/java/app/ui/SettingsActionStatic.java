/*
 * Turns each action event into a call to the static TransferDialog.forwardUpdateProgress with the
 * stored dialog; the event is not passed on.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionStatic
    implements ActionListener
{
    private final TransferDialog owner;

    SettingsActionStatic(TransferDialog paramsFileTransferDialog) {
        owner = paramsFileTransferDialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        TransferDialog.forwardUpdateProgress(owner);
    }
}
