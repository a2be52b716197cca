/*
 * Passes every action event to the schedule dialog's onNext handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextListener implements ActionListener {
    private final ScheduleDialog target;

    NextListener(ScheduleDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onNext(e);}
}
