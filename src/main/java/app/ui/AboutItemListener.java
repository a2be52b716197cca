/*
 * Swing action listener that forwards each action event it receives, unchanged, to the owning
 * frame's onAbout handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutItemListener implements ActionListener {
   private final MainFrame owner;
AboutItemListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onAbout(event);
   }
}
