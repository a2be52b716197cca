/*
 * Action listener that ignores the event and calls the static MainFrame.invokeOpenRecord with its
 * owning frame.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenRecordInvoker implements ActionListener {
   private final MainFrame owner;
OpenRecordInvoker(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      MainFrame.invokeOpenRecord(this.owner);
   }
}
