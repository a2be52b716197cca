/*
 * Passes the window's opening and closing events to ItemDialog.onWindowOpened and onWindowClosing.
 * All other window events fall to WindowAdapter's empty defaults.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ItemDialogWindowListener extends WindowAdapter {
  private final ItemDialog owner;

  ItemDialogWindowListener(ItemDialog owner) {
    this.owner = owner;
  }

  public void windowOpened(WindowEvent e) {
    owner.onWindowOpened(e);
  }

  public void windowClosing(WindowEvent e) {
    owner.onWindowClosing(e);
  }
}
