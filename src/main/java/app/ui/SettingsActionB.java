/*
 * Forwards each action event, unchanged, to showHelp on the TransferDialog given at construction;
 * the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionB
    implements ActionListener
{
    private final TransferDialog owner;

    SettingsActionB(TransferDialog paramsFileTransferDialog)
    {
        owner = paramsFileTransferDialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.showHelp(actionevent);
    }
}
