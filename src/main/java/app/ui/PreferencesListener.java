/*
 * Action listener that forwards each action event, unchanged, to the owning frame's onPreferences
 * handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreferencesListener implements ActionListener {
   private final MainFrame owner;
PreferencesListener(MainFrame mainFrame) {
      this.owner = mainFrame;
   }
   public void actionPerformed(ActionEvent event) {
      this.owner.onPreferences(event);
   }
}
