/*
 * Routes each action event to MainFrame.onShowBudget; the listener holds only the frame and does
 * no work of its own.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupListener implements ActionListener {
   private final MainFrame owner;
   GroupListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onShowBudget(event);
   }
}
