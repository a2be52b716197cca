/*
 * Routes each action event to MainFrame.onValidate; the listener holds only the frame and does no
 * work of its own.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportListener2 implements ActionListener {
   private final MainFrame owner;
   ImportListener2(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onValidate(event);
   }
}
