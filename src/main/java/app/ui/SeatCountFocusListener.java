/*
 * Relays focus gained to SeatSelectDialog.onSeatFocusGained and focus lost to
 * onSeatFieldFocusLost.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SeatCountFocusListener extends FocusAdapter {
	SeatCountFocusListener(SeatSelectDialog adaptee) {
		this.target = adaptee;
	}

	private final SeatSelectDialog target;

	public void focusGained(FocusEvent e) {
		target.onSeatFocusGained(e);
	}

	public void focusLost(FocusEvent e) {
		target.onSeatFieldFocusLost(e);
	}
}
