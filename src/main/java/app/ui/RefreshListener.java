/*
 * Forwards every action event it receives, unchanged, to the MainFrame's onOpenSetup handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
   private final MainFrame owner;
   RefreshListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onOpenSetup(event);
   }
}
