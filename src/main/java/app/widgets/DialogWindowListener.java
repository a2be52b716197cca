/*
 * Window adapter that reacts only to closing, passing that event to the choice dialog's
 * onWindowClosing.
 */
package app.widgets;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter {

  private final ChoiceDialog target;

  DialogWindowListener(ChoiceDialog target) {
    this.target = target;
  }

  public void windowClosing(WindowEvent event) {
    target.onWindowClosing(event);
  }
}
