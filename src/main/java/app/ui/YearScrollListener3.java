/*
 * Adjustment listener that passes each scroll value change on to the ticket dialog's onYearScroll
 * method.
 */
package app.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class YearScrollListener3 implements AdjustmentListener {
	YearScrollListener3(TicketDialog adaptee) {
		this.target = adaptee;
	}

	private final TicketDialog target;

	public void adjustmentValueChanged(AdjustmentEvent e) {
		target.onYearScroll(e);
	}
}
