/*
 * Sends each action event to whichever owner it was built with, either a FileSearchPanel's onOpen
 * or a ScheduleDialog's onReset.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {
    private ScheduleDialog scheduleDialog;
    private FileSearchPanel fileSearchPanel;

    ResetListener(ScheduleDialog scheduleDialog) {
        this.scheduleDialog = scheduleDialog;
    }

    ResetListener(FileSearchPanel fileSearchPanel) {
        this.fileSearchPanel = fileSearchPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Each constructor sets only one owner, so at most one of these branches runs.
        if (fileSearchPanel != null) {
            fileSearchPanel.onOpen(e); // the button beside the folder box shows the folder's notes
        }
        if (scheduleDialog != null) {
            scheduleDialog.onReset(e);
        }
    }
}
