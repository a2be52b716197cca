package app.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollForwarderA implements AdjustmentListener {

    private final RecordEditDialog2 target;

    ScrollForwarderA(RecordEditDialog2 target) {
        this.target = target;
    }

    public void adjustmentValueChanged(AdjustmentEvent event) {
        target.onWeekScroll(event);
    }
}
