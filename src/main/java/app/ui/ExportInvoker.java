/*
 * Action listener that drops the event and calls the static MainFrame.invokeExport with the frame
 * it holds.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportInvoker implements ActionListener {
   private final MainFrame owner;
ExportInvoker(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      MainFrame.invokeExport(this.owner);
   }
}
