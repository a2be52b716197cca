/*
 * Forwards each action event, unchanged, to confirmAndReload on the TransferDialog given at
 * construction; the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionB2
    implements ActionListener
{
    private final TransferDialog owner;

    SettingsActionB2(TransferDialog paramsFileTransferDialog)
    {
        owner = paramsFileTransferDialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.confirmAndReload(actionevent);
    }
}
