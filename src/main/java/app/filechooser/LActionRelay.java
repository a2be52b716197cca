/*
 * Forwards every action event it receives to MainFrame.onSelectDetails1, so that frame method can
 * serve as a listener.
 */
package app.filechooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LActionRelay implements ActionListener {
  
  private final MainFrame target;
  
  LActionRelay(MainFrame target) {
    this.target = target;
  }
  
  public void actionPerformed(ActionEvent event) {
    target.onSelectDetails1(event);
  }
}
