/*
 * Adjustment listener holding one RecordSelectDialog2 and handing every adjustment value change to
 * its onAdjustment method.
 */
package app.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class SpinnerAdjustmentListener implements AdjustmentListener {

    private final RecordSelectDialog2 target;

    SpinnerAdjustmentListener(RecordSelectDialog2 target) {
        this.target = target;
    }

    public void adjustmentValueChanged(AdjustmentEvent event) {
        target.onAdjustment(event);
    }
}
