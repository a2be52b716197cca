/*
 * Sends every key release it receives to RecordBackupDialog.onFirstFieldKey with the same event;
 * presses and typed keys do nothing.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RecordBackupDialog_field2_keyAdapter extends KeyAdapter {
  private final RecordBackupDialog adaptee;

  RecordBackupDialog_field2_keyAdapter(RecordBackupDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void keyReleased(KeyEvent e) {
    adaptee.onFirstFieldKey(e);
  }
}
