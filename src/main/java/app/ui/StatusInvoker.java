/*
 * Action listener that drops the event and calls the static MainFrame.invokeStatus with the frame
 * it holds.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StatusInvoker implements ActionListener {
   private final MainFrame owner;
StatusInvoker(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      MainFrame.invokeStatus(this.owner);
   }
}
