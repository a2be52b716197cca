/*
 * Action listener that passes each action event to the main frame's onShowReports, as
 * StatusListener also does.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolCalendarListener implements ActionListener {
   private final MainFrame owner;
   ToolCalendarListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onShowReports(event);
   }
}
