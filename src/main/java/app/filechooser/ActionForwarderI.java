package app.filechooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owning frame.
 */
class ActionForwarderI implements ActionListener {
  /**
   * Required access to the MainFrame
   */
  private final MainFrame owner;

  ActionForwarderI(MainFrame owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    owner.onSelectFormat7(e);
  }
}
