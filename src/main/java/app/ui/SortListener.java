/*
 * Action listener that passes each action event on to its main frame's onOpenTool method.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SortListener implements ActionListener {
   private final MainFrame owner;
   SortListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onOpenTool(event);
   }
}
