/*
 * Action listener that drops the event and calls the static MainFrame.invokeStatement with the
 * frame it holds.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StatementInvoker implements ActionListener {
   private final MainFrame owner;
StatementInvoker(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      MainFrame.invokeStatement(this.owner);
   }
}
