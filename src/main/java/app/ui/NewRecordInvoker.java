/*
 * Action listener that drops the event and calls the static MainFrame.invokeNewRecord with the
 * frame it holds.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewRecordInvoker implements ActionListener {
   private final MainFrame owner;
NewRecordInvoker(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      MainFrame.invokeNewRecord(this.owner);
   }
}
