/*
 * Hands every adjustment event, such as a scroll bar move, to onPeriodScroll of the
 * DatePeriodDialog given at construction.
 */
package app.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class PeriodAdjustmentListener implements AdjustmentListener {
	PeriodAdjustmentListener(DatePeriodDialog adaptee) {
		this.target = adaptee;
	}

	private final DatePeriodDialog target;

	public void adjustmentValueChanged(AdjustmentEvent e) {
		target.onPeriodScroll(e);
	}
}
