/*
 * Reacts to scrollbar adjustments: each value change is passed to onYearSliderMoved of the
 * ResultEntryDialog given at construction, with the event unchanged.
 */
package app.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class FirstFieldFocusListener implements AdjustmentListener {

    private final ResultEntryDialog target;

    FirstFieldFocusListener(ResultEntryDialog target) {
        this.target = target;
    }

    public void adjustmentValueChanged(AdjustmentEvent event) {
        target.onYearSliderMoved(event);
    }
}
