/*
 * Routes three window events to the RecordBackupDialog it holds: closing to onWindowClosing,
 * opened to onWindowOpened and closed to onWindowClosed; all other window events do nothing.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class RecordBackupDialog_this_windowAdapter extends WindowAdapter {
  private final RecordBackupDialog adaptee;

  RecordBackupDialog_this_windowAdapter(RecordBackupDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e) {
    adaptee.onWindowClosing(e);
  }

  public void windowOpened(WindowEvent e) {
    adaptee.onWindowOpened(e);
  }

  public void windowClosed(WindowEvent e) {
    adaptee.onWindowClosed(e);
  }
}
