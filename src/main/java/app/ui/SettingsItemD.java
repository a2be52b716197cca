/*
 * Turns each item event, selections and deselections alike, into a call to
 * TransferDialog.forwardOptionGSelected with the stored dialog.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SettingsItemD
    implements ItemListener
{
    private final TransferDialog owner;

    SettingsItemD(TransferDialog paramsFileTransferDialog)
    {
        owner = paramsFileTransferDialog;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        TransferDialog.forwardOptionGSelected(owner, itemevent);
    }
}
