/*
 * Action listener that passes each action event on to the schedule dialog's onHelp method.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TipListener implements ActionListener {
    private final ScheduleDialog target;

    TipListener(ScheduleDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onHelp(e);}
}
