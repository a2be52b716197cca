/*
 * Turns each item event, selections and deselections alike, into a call to
 * TransferDialog.forwardOptionFSelected with the stored dialog.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SettingsItemC
    implements ItemListener
{
    private final TransferDialog owner;

    SettingsItemC(TransferDialog paramsFileTransferDialog)
    {
        owner = paramsFileTransferDialog;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        TransferDialog.forwardOptionFSelected(owner, itemevent);
    }
}
