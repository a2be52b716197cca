/*
 * Forwards each action event to the main frame's onFilter method.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchRecordListener implements ActionListener {
   private final MainFrame owner;
   SearchRecordListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onFilter(event);
   }
}
