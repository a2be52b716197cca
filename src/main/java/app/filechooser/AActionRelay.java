/*
 * Forwards every action event it receives to MainFrame.onSelectFormat1, so that frame method can
 * serve as a listener.
 */
package app.filechooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AActionRelay implements ActionListener {
  
  private final MainFrame target;
  
  AActionRelay(MainFrame target) {
    this.target = target;
  }
  
  public void actionPerformed(ActionEvent event) {
    target.onSelectFormat1(event);
  }
}
