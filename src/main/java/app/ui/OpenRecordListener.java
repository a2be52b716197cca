/*
 * Action listener that forwards each action event, unchanged, to the owning frame's onOpenRecord
 * handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenRecordListener implements ActionListener {
   private final MainFrame owner;
OpenRecordListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onOpenRecord(event);
   }
}
