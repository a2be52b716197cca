/*
 * Action listener that ignores the event and calls the static MainFrame.invokeHelpDialog with its
 * owning frame.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpDialogInvoker implements ActionListener {
   private final MainFrame owner;
HelpDialogInvoker(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      MainFrame.invokeHelpDialog(this.owner);
   }
}
