/*
 * Action listener that ignores the event and calls the static MainFrame.invokeStats with its
 * owning frame.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StatsInvoker implements ActionListener {
   private final MainFrame owner;
StatsInvoker(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      MainFrame.invokeStats(this.owner);
   }
}
