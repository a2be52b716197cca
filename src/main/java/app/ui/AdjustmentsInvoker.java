/*
 * Action listener that ignores the event itself and calls the static MainFrame.invokeAdjustments
 * with its owning frame.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdjustmentsInvoker implements ActionListener {
   private final MainFrame owner;
AdjustmentsInvoker(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      MainFrame.invokeAdjustments(this.owner);
   }
}
