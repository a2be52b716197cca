/*
 * Focus adapter that passes focus gain to the seat select dialog's onYearFocusGained and focus
 * loss to its onYearFieldFocusLost.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class YearFocusListener extends FocusAdapter {
	YearFocusListener(SeatSelectDialog adaptee) {
		this.target = adaptee;
	}

	private final SeatSelectDialog target;

	public void focusGained(FocusEvent e) {
		target.onYearFocusGained(e);
	}

	public void focusLost(FocusEvent e) {
		target.onYearFieldFocusLost(e);
	}
}
