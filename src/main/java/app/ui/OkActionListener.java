/*
 * One action listener serves three dialogs. Each constructor sets one of the three fields, and
 * actionPerformed calls that dialog's confirm handler: onOk, onConfirm or onOkAction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener {
    private EntryDialog entryDialog;

    private RecordSelectDialog2 recordSelectDialog2;

    private DatePeriodDialog datePeriodDialog;

    OkActionListener(DatePeriodDialog datePeriodDialog) {
        this.datePeriodDialog = datePeriodDialog;
    }

    OkActionListener(RecordSelectDialog2 recordSelectDialog2) {
        this.recordSelectDialog2 = recordSelectDialog2;
    }

    OkActionListener(EntryDialog entryDialog) {
        this.entryDialog = entryDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The checks are separate ifs, not else-if. Since each instance holds at most one non-null
        // dialog, at most one handler runs for each action. A null argument to the constructor
        // makes every action do nothing.
        if (entryDialog != null) {
            entryDialog.onOk(e);
        }
        if (recordSelectDialog2 != null) {
            recordSelectDialog2.onConfirm(e);
        }
        if (datePeriodDialog != null) {
            datePeriodDialog.onOkAction(e);
        }
    }
}
