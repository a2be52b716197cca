/*
 * Action listener that forwards each action event, unchanged, to the owning frame's onShowAudit
 * handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowAuditListener implements ActionListener {
   private final MainFrame owner;
ShowAuditListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onShowAudit(event);
   }
}
