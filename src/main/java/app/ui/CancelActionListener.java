/*
 * Relays action events to the one dialog its constructor received. EntryDialog and
 * RecordSelectDialog2 get onCancel, while DatePeriodDialog gets onCancelAction. The two fields
 * that were not set stay null and are skipped.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
    private EntryDialog entryDialog;

    private RecordSelectDialog2 recordSelectDialog2;

    private DatePeriodDialog datePeriodDialog;

    CancelActionListener(DatePeriodDialog datePeriodDialog) {
        this.datePeriodDialog = datePeriodDialog;
    }

    CancelActionListener(RecordSelectDialog2 recordSelectDialog2) {
        this.recordSelectDialog2 = recordSelectDialog2;
    }

    CancelActionListener(EntryDialog entryDialog) {
        this.entryDialog = entryDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The checks are independent rather than else-if; with one field set per instance, only
        // one call happens.
        if (entryDialog != null) {
            entryDialog.onCancel(e);
        }
        if (recordSelectDialog2 != null) {
            recordSelectDialog2.onCancel(e);
        }
        if (datePeriodDialog != null) {
            datePeriodDialog.onCancelAction(e);
        }
    }
}
