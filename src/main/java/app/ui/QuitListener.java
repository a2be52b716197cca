/*
 * Forwards every action event it receives, unchanged, to the main frame's onExit handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuitListener implements ActionListener {
   private final MainFrame owner;
   QuitListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onExit(event);
   }
}
