/*
 * Forwards each action event to NumberingDialog.openHelp on the dialog passed to the constructor,
 * unchanged.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameResetListener implements ActionListener {
  private final NumberingDialog target;

  MainFrameResetListener(NumberingDialog adaptee) {
    this.target = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    target.openHelp(e);

  }
}
