/*
 * Passes each action event to the ResultEntryDialog it was built with, calling its onCancel method
 * unchanged.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener7 implements ActionListener {

    private final ResultEntryDialog target;

    CancelActionListener7(ResultEntryDialog target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onCancel(event);
    }
}
