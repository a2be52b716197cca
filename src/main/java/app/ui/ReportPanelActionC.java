/*
 * Forwards each action event, unchanged, to onStart on the RecordBackupDialog given at
 * construction; the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportPanelActionC implements ActionListener {

    private final RecordBackupDialog owner;

    ReportPanelActionC(RecordBackupDialog bunnyReportGenerator) {
        this.owner = bunnyReportGenerator;

    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.onStart(actionEvent);
    }
}
