/*
 * Forwards each action event to NumberingDialog.closeDialog on the dialog passed to the
 * constructor, unchanged.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameStopListener implements ActionListener {
  private final NumberingDialog target;

  MainFrameStopListener(NumberingDialog adaptee) {
    this.target = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    target.closeDialog(e);

  }
}
