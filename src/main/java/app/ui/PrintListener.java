package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintListener implements ActionListener {
    private ScheduleDialog scheduleDialog;

    PrintListener(ScheduleDialog scheduleDialog) {
        this.scheduleDialog = scheduleDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (scheduleDialog != null) {
            scheduleDialog.onPrint(e);
        }
    }
}
