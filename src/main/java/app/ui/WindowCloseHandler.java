/*
 * Window adapter that reacts only to closing, passing that event to the main frame's
 * onWindowClosing method.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler extends WindowAdapter {
   private final MainFrame owner;
   WindowCloseHandler(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void windowClosing(WindowEvent event) {
      this.owner.onWindowClosing(event);
   }
}
