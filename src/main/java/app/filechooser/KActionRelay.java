/*
 * Forwards every action event it receives to MainFrame.onSelectDetails0, so that frame method can
 * serve as a listener.
 */
package app.filechooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KActionRelay implements ActionListener {
  
  private final MainFrame target;
  
  KActionRelay(MainFrame target) {
    this.target = target;
  }
  
  public void actionPerformed(ActionEvent event) {
    target.onSelectDetails0(event);
  }
}
