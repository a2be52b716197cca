/*
 * Adjustment listener that passes each scroll value change, unchanged, to the ticket dialog's
 * onSpeedScroll method.
 */
package app.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class SpeedScrollListener implements AdjustmentListener {
	SpeedScrollListener(TicketDialog adaptee) {
		this.target = adaptee;
	}

	private final TicketDialog target;

	public void adjustmentValueChanged(AdjustmentEvent e) {
		target.onSpeedScroll(e);
	}
}
