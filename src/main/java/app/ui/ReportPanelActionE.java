/*
 * Forwards each action event, unchanged, to onStartAction, which is distinct from onStart, on the
 * RecordBackupDialog given at construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportPanelActionE implements ActionListener {

    private final RecordBackupDialog owner;

    ReportPanelActionE(RecordBackupDialog bunnyReportGenerator) {
        this.owner = bunnyReportGenerator;

    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.onStartAction(actionEvent);
    }
}
