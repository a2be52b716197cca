/*
 * Forwards each action event, unchanged, to onCancel on the RecordBackupDialog given at
 * construction; the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportPanelActionB implements ActionListener {

    private final RecordBackupDialog owner;

    ReportPanelActionB(RecordBackupDialog bunnyReportGenerator) {
        this.owner = bunnyReportGenerator;

    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.onCancel(actionEvent);
    }
}
