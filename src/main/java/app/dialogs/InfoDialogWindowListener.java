package app.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class InfoDialogWindowListener extends WindowAdapter // gives the OK button the focus when the dialog opens
{
   private final InfoDialog host;
   InfoDialogWindowListener(InfoDialog host)
   {
      this.host = host;
   }
   public void windowOpened(WindowEvent evt)
   {
      host.focusOkButton(evt);
   }
}
