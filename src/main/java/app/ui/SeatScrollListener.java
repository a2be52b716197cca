/*
 * Forwards each scroll bar adjustment to SeatSelectDialog.onSeatCountScrolled.
 */
package app.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class SeatScrollListener implements AdjustmentListener {
	SeatScrollListener(SeatSelectDialog adaptee) {
		this.target = adaptee;
	}

	private final SeatSelectDialog target;

	public void adjustmentValueChanged(AdjustmentEvent e) {
		target.onSeatCountScrolled(e);
	}
}
