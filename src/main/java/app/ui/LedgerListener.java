/*
 * Routes each action event to MainFrame.onShowInvoices; the listener holds only the frame and does
 * no work of its own.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LedgerListener implements ActionListener {
   private final MainFrame owner;
   LedgerListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onShowInvoices(event);
   }
}
