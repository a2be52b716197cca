/*
 * Action listener that passes each action event to the main frame's onShowReports, the same target
 * ToolCalendarListener uses.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StatusListener implements ActionListener {
   private final MainFrame owner;
   StatusListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onShowReports(event);
   }
}
