/*
 * Passes focus-lost events to AccessoryPanel.onFocusLost; focus gains keep the FocusAdapter
 * default of doing nothing.
 */
package app.filechooser;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusRelayHandler extends FocusAdapter {
  private final AccessoryPanel target;

  FocusRelayHandler(AccessoryPanel target) {
    this.target = target;
  }

  public void focusLost(FocusEvent e) {
    target.onFocusLost(e);
  }
}
