/*
 * Forwards each action event, unchanged, to pickFilesAction on the FileTransferDialog given at
 * construction, the same target ExportPanelActionA uses.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintPanelActionA
     implements ActionListener
 {

     private final FileTransferDialog owner;

     PrintPanelActionA(FileTransferDialog paramsFileListDialog)
     {
         owner = paramsFileListDialog;
     }

     public void actionPerformed(ActionEvent actionevent)
     {
         owner.pickFilesAction(actionevent);
     }
 }
