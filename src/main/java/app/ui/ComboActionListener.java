/*
 * Forwards each action event to onComboChanged of the RecordSelectDialog2 held in target, fixed at
 * construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboActionListener implements ActionListener {

    private final RecordSelectDialog2 target;

    ComboActionListener(RecordSelectDialog2 target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onComboChanged(event);
    }
}
