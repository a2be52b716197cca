/*
 * Action listener that forwards each action event, unchanged, to the owning frame's onBackup
 * handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackupListener implements ActionListener {
   private final MainFrame owner;
BackupListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onBackup(event);
   }
}
