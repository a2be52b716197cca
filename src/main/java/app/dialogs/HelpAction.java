/*
 * Passes each action event it receives straight to onSelect of the SearchDialog given to its
 * constructor, and keeps no other state.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpAction implements ActionListener // forwards the action to the dialog
{
   private final SearchDialog host;
   HelpAction(SearchDialog host)
   {
      this.host = host;
   }
   public void actionPerformed(ActionEvent evt)
   {
      host.onSelect(evt);
   }
}
