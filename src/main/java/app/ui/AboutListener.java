/*
 * Action listener that hands every received event straight to MainFrame.onAbout on the frame it
 * was built with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutListener implements ActionListener {
   private final MainFrame owner;
AboutListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onAbout(event);
   }
}
