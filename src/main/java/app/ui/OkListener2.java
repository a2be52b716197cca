/*
 * Passes every action event to the schedule dialog's onSave handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener2 implements ActionListener {
    private final ScheduleDialog target;

    OkListener2(ScheduleDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onSave(e);}
}
