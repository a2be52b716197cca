/*
 * Forwards each action event, unchanged, to closeDialog on the TransferDialog given at
 * construction; the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionA
    implements ActionListener
{
    private final TransferDialog owner;

    SettingsActionA(TransferDialog paramsFileTransferDialog)
    {
        owner = paramsFileTransferDialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.closeDialog(actionevent);
    }
}
