/*
 * Forwards each action event to NumberingDialog.onSearch on the dialog passed to the constructor,
 * unchanged.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameStartListener implements ActionListener {
  private final NumberingDialog target;

  MainFrameStartListener(NumberingDialog adaptee) {
    this.target = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    target.onSearch(e);

  }
}
