/*
 * Forwards every action event to onPrev of the ScheduleDialog given at construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrevListener implements ActionListener {
    private final ScheduleDialog target;

    PrevListener(ScheduleDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onPrev(e);}
}
