/*
 * Forwards each action event, unchanged, to startAction on the FileTransferDialog given at
 * construction; the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintPanelActionC
    implements ActionListener
{
    private final FileTransferDialog owner;

     PrintPanelActionC(FileTransferDialog paramsFileListDialog)
     {
         owner = paramsFileListDialog;
     }

     public void actionPerformed(ActionEvent actionevent)
     {
         owner.startAction(actionevent);
     }
 }
