/*
 * Action listener that ignores the event and calls the static MainFrame.invokeSummary with its
 * owning frame.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SummaryInvoker implements ActionListener {
   private final MainFrame owner;
SummaryInvoker(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      MainFrame.invokeSummary(this.owner);
   }
}
