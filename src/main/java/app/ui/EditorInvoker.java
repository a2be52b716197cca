/*
 * Action listener that ignores the event and calls the static MainFrame.invokeEditor with its
 * owning frame.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorInvoker implements ActionListener {
   private final MainFrame owner;
EditorInvoker(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      MainFrame.invokeEditor(this.owner);
   }
}
