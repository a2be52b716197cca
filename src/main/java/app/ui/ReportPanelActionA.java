/*
 * Forwards each action event, unchanged, to onBrowse on the RecordBackupDialog given at
 * construction; the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportPanelActionA implements ActionListener {

    private final RecordBackupDialog owner;

    ReportPanelActionA(RecordBackupDialog bunnyReportGenerator) {
        this.owner = bunnyReportGenerator;

    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.onBrowse(actionEvent);
    }
}
