/*
 * Action listener that passes each action event, unchanged, to its main frame's onShowPayments
 * method.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SummaryListener implements ActionListener {
   private final MainFrame owner;
   SummaryListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onShowPayments(event);
   }
}
