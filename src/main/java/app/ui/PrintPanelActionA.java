package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintPanelActionA
     implements ActionListener
 {

     private final PathCheckDialog owner;

     PrintPanelActionA(PathCheckDialog paramsFileListDialog)
     {
         owner = paramsFileListDialog;
     }

     public void actionPerformed(ActionEvent actionevent)
     {
         owner.onFileListButton(actionevent);
     }
 }
