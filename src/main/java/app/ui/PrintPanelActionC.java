package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintPanelActionC
    implements ActionListener
{
    private final PathCheckDialog owner;

     PrintPanelActionC(PathCheckDialog paramsFileListDialog)
     {
         owner = paramsFileListDialog;
     }

     public void actionPerformed(ActionEvent actionevent)
     {
         owner.onCheckClicked(actionevent);
     }
 }
