/*
 * Action listener that passes every action event it receives to the owning frame's onCloseRecord
 * handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseRecordItemListener implements ActionListener {
   private final MainFrame owner;
CloseRecordItemListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onCloseRecord(event);
   }
}
