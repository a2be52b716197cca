/*
 * Forwards every action event it receives to onReloadAction of the RecordBrowserPanel given at
 * construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PathComboListener implements ActionListener {
	PathComboListener(RecordBrowserPanel adaptee) {
		this.target = adaptee;
	}

	private final RecordBrowserPanel target;

	public void actionPerformed(ActionEvent e) {
		target.onReloadAction(e);
	}
}
