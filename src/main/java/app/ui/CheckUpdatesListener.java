/*
 * Action listener that forwards each action event, unchanged, to the owning frame's onCheckUpdates
 * handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckUpdatesListener implements ActionListener {
   private final MainFrame owner;
CheckUpdatesListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onCheckUpdates(event);
   }
}
