/*
 * Passes each action event to onSearch of the MainFrame it was built with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddRecordListener implements ActionListener {
   private final MainFrame owner;
   AddRecordListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onSearch(event);
   }
}
