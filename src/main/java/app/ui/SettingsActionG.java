/*
 * Forwards each action event, unchanged, to commitChanges on the TransferDialog given at
 * construction; the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionG
    implements ActionListener
{
    private final TransferDialog owner;

    SettingsActionG(TransferDialog paramsFileTransferDialog)
    {
        owner = paramsFileTransferDialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.commitChanges(actionevent);
    }
}
