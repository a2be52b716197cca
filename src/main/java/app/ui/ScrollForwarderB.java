package app.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollForwarderB implements AdjustmentListener {

    private final RecordEditDialog2 target;

    ScrollForwarderB(RecordEditDialog2 target) {
        this.target = target;
    }

    public void adjustmentValueChanged(AdjustmentEvent event) {
        target.onYearScroll(event);
    }
}
