/*
 * Forwards each action event, unchanged, to chooseDestinationAction on the FileTransferDialog
 * given at construction; the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportPanelActionB
    implements ActionListener
{
    private final FileTransferDialog owner;

     ExportPanelActionB(FileTransferDialog paramsCopyMoveDialog)
     {
         owner = paramsCopyMoveDialog;
     }

     public void actionPerformed(ActionEvent actionevent)
     {
         owner.chooseDestinationAction(actionevent);
     }
 }
