/*
 * Passes every action event it receives straight to onOkPressed on the InfoDialog given at
 * construction.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InfoOkRelay implements ActionListener   // forwards the action to the dialog
{
   private final InfoDialog host;
   InfoOkRelay(InfoDialog host)
   {
      this.host = host;
   }
   public void actionPerformed(ActionEvent evt)
   {
      host.onOkPressed(evt);
   }
}
