/*
 * Hands each action event to ScheduleDialog.onInsert and keeps only the dialog it was built with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertListener implements ActionListener {
    private final ScheduleDialog target;

    InsertListener(ScheduleDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onInsert(e);}
}
