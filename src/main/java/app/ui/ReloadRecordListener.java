/*
 * Action listener that forwards each action event, unchanged, to the owning frame's onReloadRecord
 * handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadRecordListener implements ActionListener {
   private final MainFrame owner;
ReloadRecordListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onReloadRecord(event);
   }
}
