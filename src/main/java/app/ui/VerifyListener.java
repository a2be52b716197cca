/*
 * Action listener that passes each action event, unchanged, to the schedule dialog's onVerify
 * method.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VerifyListener implements ActionListener {
    private final ScheduleDialog target;

    VerifyListener(ScheduleDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onVerify(e);}
}
