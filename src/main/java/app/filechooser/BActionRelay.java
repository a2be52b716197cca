/*
 * Forwards every action event it receives to MainFrame.onSelectFormat2, so that frame method can
 * serve as a listener.
 */
package app.filechooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BActionRelay implements ActionListener {
  private final MainFrame target;
  
  BActionRelay(MainFrame target) {
    this.target = target;
  }
  
  public void actionPerformed(ActionEvent event) {
    target.onSelectFormat2(event);
  }
}
