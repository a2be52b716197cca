/*
 * Forwards each action event to onRefresh of the MainFrame given at construction; no other method
 * is called.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditRecordListener implements ActionListener {
   private final MainFrame owner;
   EditRecordListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onRefresh(event);
   }
}
