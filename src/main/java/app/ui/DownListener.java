/*
 * Forwards each action event to ScheduleDialog.onNext on the dialog given at construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DownListener implements ActionListener {
    private final ScheduleDialog target;

    DownListener(ScheduleDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onNext(e);}
}
