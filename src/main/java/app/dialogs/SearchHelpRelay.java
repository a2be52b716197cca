/*
 * Passes every action event it receives straight to onHelp on the SearchDialog given at
 * construction.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchHelpRelay implements ActionListener // forwards the action to the dialog
{
   private final SearchDialog host;
   SearchHelpRelay(SearchDialog host)
   {
      this.host = host;
   }
   public void actionPerformed(ActionEvent evt)
   {
      host.onHelp(evt);
   }
}
