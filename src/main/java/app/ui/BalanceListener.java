/*
 * Passes each action event to onShowCustomers of the MainFrame it was built with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BalanceListener implements ActionListener {
   private final MainFrame owner;
   BalanceListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onShowCustomers(event);
   }
}
