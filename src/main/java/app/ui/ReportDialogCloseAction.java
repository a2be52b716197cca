/*
 * Forwards every action event it receives, unchanged, to the ReportDialog's closeDialog method.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportDialogCloseAction implements ActionListener {
	ReportDialogCloseAction(ReportDialog adaptee) {
		this.target = adaptee;
	}

	private final ReportDialog target;

	public void actionPerformed(ActionEvent e) {
		target.closeDialog(e);
	}
}
