/*
 * Action listener that passes every action event it receives to the owning frame's onShowLog
 * handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowLogListener implements ActionListener {
   private final MainFrame owner;
ShowLogListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onShowLog(event);
   }
}
