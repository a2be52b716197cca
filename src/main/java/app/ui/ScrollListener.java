/*
 * Forwards every scroll bar adjustment to ScheduleDialog.onScroll.
 */
package app.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollListener implements AdjustmentListener {
    private final ScheduleDialog target;

    ScrollListener(ScheduleDialog target) {
        this.target = target;
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent e) {target.onScroll(e);}
}
