/*
 * Turns each action event into a call to the static RecordBackupDialog.tickProgress with the
 * stored dialog; the event itself is not passed on.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportPanelActionStatic implements ActionListener {

    private final RecordBackupDialog owner;

    ReportPanelActionStatic(RecordBackupDialog bunnyReportGenerator) {
        this.owner = bunnyReportGenerator;

    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        RecordBackupDialog.tickProgress(this.owner);
    }


}
