/*
 * Routes each action event to MainFrame.onShowDocs and holds nothing but the frame.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogListener implements ActionListener {
   private final MainFrame owner;
   LogListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onShowDocs(event);
   }
}
