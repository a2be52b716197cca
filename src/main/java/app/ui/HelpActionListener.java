package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// The help button of several dialogs: each owner has its constructor and
// field, and the action goes to the owner that is set.
class HelpActionListener implements ActionListener {

	private ResultEntryDialog resultEntryDialog;

	HelpActionListener(ResultEntryDialog owner) {
		this.resultEntryDialog = owner;
	}

	private RecordSelectDialog2 recordSelectDialog2;

	HelpActionListener(RecordSelectDialog2 owner) {
		this.recordSelectDialog2 = owner;
	}

	private DatePeriodDialog datePeriodDialog;

	HelpActionListener(DatePeriodDialog owner) {
		this.datePeriodDialog = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (resultEntryDialog != null)
			resultEntryDialog.onHelp(e);
		if (recordSelectDialog2 != null)
			recordSelectDialog2.onHelp(e);
		if (datePeriodDialog != null)
			datePeriodDialog.onHelpAction(e);
	}
}
