/*
 * Forwards every action event it receives to MainFrame.onSelectFormat9, so that frame method can
 * serve as a listener.
 */
package app.filechooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EActionRelay implements ActionListener {
  
  private final MainFrame target;
  
  EActionRelay(MainFrame target) {
    this.target = target;
  }
  
  public void actionPerformed(ActionEvent event) {
    target.onSelectFormat9(event);
  }
}
