/*
 * Action listener that forwards each action event, unchanged, to the owning frame's onOpenPortal
 * handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenPortalListener implements ActionListener {
   private final MainFrame owner;
OpenPortalListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onOpenPortal(event);
   }
}
