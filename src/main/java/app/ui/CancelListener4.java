/*
 * Passes each action event to the RateEntryDialog it was built with, calling its onCancel method.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener4 implements ActionListener {

    private final RateEntryDialog target;

    CancelListener4(RateEntryDialog target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onCancel(event);
    }
}
