/*
 * Action listener that drops the event and calls the static MainFrame.invokeCalendar with the
 * frame it holds.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CalendarInvoker implements ActionListener {
   private final MainFrame owner;
CalendarInvoker(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      MainFrame.invokeCalendar(this.owner);
   }
}
