/*
 * Turns each item event, selections and deselections alike, into a call to
 * TransferDialog.forwardOptionESelected with the stored dialog.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SettingsItemB
    implements ItemListener
{
    private final TransferDialog owner;

    SettingsItemB(TransferDialog paramsFileTransferDialog)
    {
        owner = paramsFileTransferDialog;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        TransferDialog.forwardOptionESelected(owner, itemevent);
    }
}
