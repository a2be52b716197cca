/*
 * Forwards every action event it receives to MainFrame.onSelectFormat5, so that frame method can
 * serve as a listener.
 */
package app.filechooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FActionRelay implements ActionListener {
  
  private final MainFrame target;
  
  FActionRelay(MainFrame target) {
    this.target = target;
  }
  
  public void actionPerformed(ActionEvent event) {
    target.onSelectFormat5(event);
  }
}
