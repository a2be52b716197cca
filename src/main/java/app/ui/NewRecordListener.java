/*
 * Action listener that forwards each action event, unchanged, to the owning frame's onNewRecord
 * handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewRecordListener implements ActionListener {
   private final MainFrame owner;
NewRecordListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onNewRecord(event);
   }
}
