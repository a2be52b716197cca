/*
 * Forwards each action event to DetailDialog.onClose, which disposes the dialog it was built for.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailDialogCloseListener implements ActionListener {
  private final DetailDialog owner;

  DetailDialogCloseListener(DetailDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    owner.onClose(e);
  }
}
