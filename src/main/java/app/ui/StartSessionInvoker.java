/*
 * Action listener that ignores the event and calls the static MainFrame.invokeStartSession with
 * its owning frame.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartSessionInvoker implements ActionListener {
   private final MainFrame owner;
StartSessionInvoker(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      MainFrame.invokeStartSession(this.owner);
   }
}
