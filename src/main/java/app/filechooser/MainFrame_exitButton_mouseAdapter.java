/*
 * Calls MainFrame.onExit on each mouse click; other mouse events keep the empty MouseAdapter
 * defaults.
 */
package app.filechooser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MainFrame_exitButton_mouseAdapter extends MouseAdapter {
  private final MainFrame adaptee;

  MainFrame_exitButton_mouseAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.onExit(e);
  }
}
