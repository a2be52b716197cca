/*
 * Passes every action event straight to the onClear handler of the ScheduleDialog it holds, with
 * no null check.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearListener2 implements ActionListener {
    private final ScheduleDialog target;

    ClearListener2(ScheduleDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onClear(e);}
}
