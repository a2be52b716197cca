/*
 * Passes each action event to onClose of the AboutDialog it was built with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutCloseListener implements ActionListener {
  private final AboutDialog owner;

  AboutCloseListener(AboutDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    owner.onClose(e);
  }
}
