/*
 * Adjustment listener that passes each scroll value change on to the date period dialog's
 * onYearScroll method.
 */
package app.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class YearAdjustmentListener implements AdjustmentListener {
	YearAdjustmentListener(DatePeriodDialog adaptee) {
		this.target = adaptee;
	}

	private final DatePeriodDialog target;

	public void adjustmentValueChanged(AdjustmentEvent e) {
		target.onYearScroll(e);
	}
}
