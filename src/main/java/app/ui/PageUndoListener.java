/*
 * Passes every action event to the schedule dialog's onUndoPage handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageUndoListener implements ActionListener {
    private final ScheduleDialog target;

    PageUndoListener(ScheduleDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onUndoPage(e);}
}
