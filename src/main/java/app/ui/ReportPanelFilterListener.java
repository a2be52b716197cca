/*
 * Forwards each action event to ExportDialog.onImport on the dialog passed to the constructor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportPanelFilterListener implements ActionListener {
	ReportPanelFilterListener(ExportDialog adaptee) {
		this.target = adaptee;
	}

	private final ExportDialog target;

	public void actionPerformed(ActionEvent e) {
		target.onImport(e);
	}

}
