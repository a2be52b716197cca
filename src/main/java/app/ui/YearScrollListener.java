/*
 * Adjustment listener bound to one RateEntryDialog, handing every scroll value change, unchanged,
 * to its onYearScrolled method.
 */
package app.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class YearScrollListener implements AdjustmentListener {

    private final RateEntryDialog target;

    YearScrollListener(RateEntryDialog target) {
        this.target = target;
    }

    public void adjustmentValueChanged(AdjustmentEvent event) {
        target.onYearScrolled(event);
    }
}
