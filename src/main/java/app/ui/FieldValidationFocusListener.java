/*
 * Relays only focus-lost events to DatePeriodDialog.onYearFocusLost; focus gained keeps
 * FocusAdapter's empty default behaviour.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FieldValidationFocusListener extends FocusAdapter {
	FieldValidationFocusListener(DatePeriodDialog adaptee) {
		this.target = adaptee;
	}

	private final DatePeriodDialog target;

	public void focusLost(FocusEvent e) {
		target.onYearFocusLost(e);
	}

}
