/*
 * Window adapter that reacts only to the closed event, passing it to the main frame's
 * onWindowClosed.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowStateHandler extends WindowAdapter {
   private final MainFrame owner;
   WindowStateHandler(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void windowClosed(WindowEvent event) {
      this.owner.onWindowClosed(event);
   }
}
