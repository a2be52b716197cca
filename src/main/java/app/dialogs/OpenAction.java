/*
 * Passes each action event it receives straight to onOpen of the SearchDialog given to its
 * constructor, and keeps no other state.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenAction implements ActionListener // forwards the action to the dialog
{
   private final SearchDialog host;
   OpenAction(SearchDialog host)
   {
      this.host = host;
   }
   public void actionPerformed(ActionEvent evt)
   {
      host.onOpen(evt);
   }
}
