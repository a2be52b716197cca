/*
 * Forwards every action event it receives to MainFrame.onSelectFormat8, so that frame method can
 * serve as a listener.
 */
package app.filechooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HActionRelay implements ActionListener {
  
  private final MainFrame target;
  
  HActionRelay(MainFrame target) {
    this.target = target;
  }
  
  public void actionPerformed(ActionEvent event) {
    target.onSelectFormat8(event);
  }
}
