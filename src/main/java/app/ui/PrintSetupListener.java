/*
 * Forwards each action event to the onImport handler of the MainFrame passed at construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintSetupListener implements ActionListener {
   private final MainFrame owner;
   PrintSetupListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onImport(event);
   }
}
