/*
 * Action listener that passes each action event, unchanged, to its main frame's onShowAccounts
 * method.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TotalsListener implements ActionListener {
   private final MainFrame owner;
   TotalsListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onShowAccounts(event);
   }
}
