/*
 * Turns each item event, selections and deselections alike, into a call to the static
 * TransferDialog.forwardOptionDSelected with the stored dialog.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SettingsItemA
    implements ItemListener
{
    private final TransferDialog owner;

    SettingsItemA(TransferDialog paramsFileTransferDialog)
     {
         owner = paramsFileTransferDialog;
     }

     public void itemStateChanged(ItemEvent itemevent)
     {
         TransferDialog.forwardOptionDSelected(owner, itemevent);
     }
 }
