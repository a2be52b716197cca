/*
 * Adjustment listener bound to one RateEntryDialog, handing every scroll value change, unchanged,
 * to its onTermScrolled method.
 */
package app.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class TermScrollListener implements AdjustmentListener {

    private final RateEntryDialog target;

    TermScrollListener(RateEntryDialog target) {
        this.target = target;
    }

    public void adjustmentValueChanged(AdjustmentEvent event) {
        target.onTermScrolled(event);
    }
}
