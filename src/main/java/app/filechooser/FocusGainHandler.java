/*
 * Relays each focus-gained event from the component this is attached to into
 * AccessoryPanel.onFocusGained, unchanged.
 */
package app.filechooser;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards focus-gained events to the controller.
 */
class FocusGainHandler extends FocusAdapter {
  private final AccessoryPanel target;

  FocusGainHandler(AccessoryPanel target) {
    this.target = target;
  }

  public void focusGained(FocusEvent e) {
    target.onFocusGained(e);
  }
}
