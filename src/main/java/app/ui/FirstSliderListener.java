/*
 * Reacts to scrollbar adjustments: every value change is handed, with its event, to
 * onDaySliderMoved of the ResultEntryDialog given at construction.
 */
package app.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class FirstSliderListener implements AdjustmentListener {

    private final ResultEntryDialog target;

    FirstSliderListener(ResultEntryDialog target) {
        this.target = target;
    }

    public void adjustmentValueChanged(AdjustmentEvent event) {
        target.onDaySliderMoved(event);
    }
}
