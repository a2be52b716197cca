/*
 * Forwards each action event to the onSort method of the MainFrame passed to its constructor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteRecordListener implements ActionListener {
   private final MainFrame owner;
   DeleteRecordListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onSort(event);
   }
}
