/*
 * Serves either a RecordPanel or a ScheduleDialog: each constructor sets one owner and leaves the
 * other null, so only that owner's onAdd runs.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddListener implements ActionListener {
    private RecordPanel recordPanel;
    private ScheduleDialog scheduleDialog;

    AddListener(RecordPanel owner) {
        recordPanel = owner;
    }

    AddListener(ScheduleDialog owner) {
        scheduleDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (scheduleDialog != null) {
            scheduleDialog.onAdd(e);
        }
        if (recordPanel != null) {
            recordPanel.onAdd(e);
        }
    }
}
