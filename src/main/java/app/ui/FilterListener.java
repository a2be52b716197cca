/*
 * Forwards each action event to onOpenUtility of the MainFrame passed in at construction, and does
 * nothing else.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterListener implements ActionListener {
   private final MainFrame owner;
   FilterListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onOpenUtility(event);
   }
}
