/*
 * Adjustment listener that passes each scroll value change on to the seat select dialog's
 * onYearScrolled method.
 */
package app.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class YearScrollListener2 implements AdjustmentListener {
	YearScrollListener2(SeatSelectDialog adaptee) {
		this.target = adaptee;
	}

	private final SeatSelectDialog target;

	public void adjustmentValueChanged(AdjustmentEvent e) {
		target.onYearScrolled(e);
	}
}
