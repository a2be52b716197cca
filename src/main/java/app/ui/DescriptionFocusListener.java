/*
 * Tells its ItemDialog owner through onDescriptionFocus whenever the component gains focus; losing
 * focus is ignored.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DescriptionFocusListener extends FocusAdapter {
  private final ItemDialog owner;

  DescriptionFocusListener(ItemDialog owner) {
    this.owner = owner;
  }

  public void focusGained(FocusEvent e) {
    owner.onDescriptionFocus(e);
  }
}
