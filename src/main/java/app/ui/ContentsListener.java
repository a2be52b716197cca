/*
 * Forwards each action event to the onShowCharts method of the MainFrame it is given at
 * construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContentsListener implements ActionListener {
   private final MainFrame owner;
   ContentsListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onShowCharts(event);
   }
}
