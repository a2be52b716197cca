/*
 * Passes every scrollbar adjustment to the ticket dialog's onNumberScroll handler.
 */
package app.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class NumberScrollListener implements AdjustmentListener {
	NumberScrollListener(TicketDialog adaptee) {
		this.target = adaptee;
	}

	private final TicketDialog target;

	public void adjustmentValueChanged(AdjustmentEvent e) {
		target.onNumberScroll(e);
	}
}
