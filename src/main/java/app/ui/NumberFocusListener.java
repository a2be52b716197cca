/*
 * Focus adapter that only reacts to focus loss, passing that event to the dialog's onNumberFocus;
 * focus gain is ignored.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class NumberFocusListener extends FocusAdapter {
   private final TicketDialog owner;
NumberFocusListener(TicketDialog dialog) {
      this.owner = dialog;
   }
   public void focusLost(FocusEvent event) {
      this.owner.onNumberFocus(event);
   }
}
