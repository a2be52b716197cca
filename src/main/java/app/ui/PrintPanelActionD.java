package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintPanelActionD
     implements ActionListener
 {

     private final PathCheckDialog owner;

     PrintPanelActionD(PathCheckDialog paramsFileListDialog)
     {
         owner = paramsFileListDialog;
     }

     public void actionPerformed(ActionEvent actionevent)
     {
         owner.onCloseClicked(actionevent);
     }
 }
