/*
 * Forwards every action event it receives, unchanged, to the ScheduleDialog's onRemove handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveListener implements ActionListener {
    private final ScheduleDialog target;

    RemoveListener(ScheduleDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onRemove(e);}
}
