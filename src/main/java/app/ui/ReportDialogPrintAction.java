/*
 * Forwards every action event it receives, unchanged, to the ReportDialog's printReport method.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportDialogPrintAction implements ActionListener {
	ReportDialogPrintAction(ReportDialog adaptee) {
		this.target = adaptee;
	}

	private final ReportDialog target;

	public void actionPerformed(ActionEvent e) {
		target.printReport(e);
	}
}
