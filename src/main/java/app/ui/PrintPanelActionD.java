/*
 * Forwards each action event, unchanged, to cancelAction on the FileTransferDialog given at
 * construction; the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintPanelActionD
     implements ActionListener
 {

     private final FileTransferDialog owner;

     PrintPanelActionD(FileTransferDialog paramsFileListDialog)
     {
         owner = paramsFileListDialog;
     }

     public void actionPerformed(ActionEvent actionevent)
     {
         owner.cancelAction(actionevent);
     }
 }
