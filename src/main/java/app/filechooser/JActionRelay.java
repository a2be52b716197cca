/*
 * Forwards every action event it receives to MainFrame.onSelectFormat10, so that frame method can
 * serve as a listener.
 */
package app.filechooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JActionRelay implements ActionListener {
  
  private final MainFrame target;
  
  JActionRelay(MainFrame target) {
    this.target = target;
  }
  
  public void actionPerformed(ActionEvent event) {
    target.onSelectFormat10(event);
  }
}
