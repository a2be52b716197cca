/*
 * Action listener that drops the event and calls the static MainFrame.invokeSearch with the frame
 * it holds.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchInvoker implements ActionListener {
   private final MainFrame owner;
SearchInvoker(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      MainFrame.invokeSearch(this.owner);
   }
}
