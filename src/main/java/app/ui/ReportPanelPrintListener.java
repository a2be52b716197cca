/*
 * Forwards each action event to ExportDialog.onExportClick on the dialog passed to the
 * constructor, unchanged.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportPanelPrintListener implements ActionListener {
	ReportPanelPrintListener(ExportDialog adaptee) {
		this.target = adaptee;
	}

	private final ExportDialog target;

	public void actionPerformed(ActionEvent e) {
		target.onExportClick(e);
	}

}
