/*
 * Passes every action event it receives straight to onOkPressed on the TicketDetailDialog given at
 * construction.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TicketDetailOkRelay implements ActionListener // forwards the action to the dialog
{
   private final TicketDetailDialog host;
   TicketDetailOkRelay(TicketDetailDialog host)
   {
      this.host = host;
   }
   public void actionPerformed(ActionEvent evt)
   {
      host.onOkPressed(evt);
   }
}
