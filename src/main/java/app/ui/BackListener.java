/*
 * Passes each action event to onBack of the ScheduleDialog it was built with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackListener implements ActionListener {
    private final ScheduleDialog target;

    BackListener(ScheduleDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onBack(e);}
}
