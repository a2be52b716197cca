/*
 * Serves either a ScheduleDialog, whose onPrint it calls, or a MainFrame, whose onShowLedger it
 * calls. Each constructor sets only its own field and the other stays null, so only the target
 * given at construction receives the event.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintListener implements ActionListener {
    private ScheduleDialog scheduleDialog;
    private MainFrame mainFrame;

    PrintListener(ScheduleDialog scheduleDialog) {
        this.scheduleDialog = scheduleDialog;
    }

    PrintListener(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (scheduleDialog != null) {
            scheduleDialog.onPrint(e);
        }
        if (mainFrame != null) {
            mainFrame.onShowLedger(e);
        }
    }
}
