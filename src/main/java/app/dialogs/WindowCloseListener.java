/*
 * Sends windowOpened to onOpened and windowClosing to onClosing of the SearchDialog; other window
 * events keep the empty defaults.
 */
package app.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter // forwards the window events to the dialog
{
   private final SearchDialog host;
   WindowCloseListener(SearchDialog host)
   {
      this.host = host;
   }
   public void windowOpened(WindowEvent evt)
   {
      host.onOpened(evt);
   }
   public void windowClosing(WindowEvent evt)
   {
      host.onClosing(evt);
   }
}
