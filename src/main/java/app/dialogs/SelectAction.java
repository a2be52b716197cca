/*
 * Hands each action event to onCancel of the SearchDialog it was built with, whatever the source.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAction implements ActionListener // forwards the action to the dialog
{
   private final SearchDialog host;
   SelectAction(SearchDialog host)
   {
      this.host = host;
   }
   public void actionPerformed(ActionEvent evt)
   {
      host.onCancel(evt);
   }
}
