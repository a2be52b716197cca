package app.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TicketDetailWindowListener extends WindowAdapter // gives the OK button the focus when the dialog opens
{
   private final TicketDetailDialog host;
   TicketDetailWindowListener(TicketDetailDialog host)
   {
      this.host = host;
   }
   public void windowOpened(WindowEvent evt)
   {
      host.focusOkButton(evt);
   }
}
