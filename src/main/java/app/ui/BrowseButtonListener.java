/*
 * Passes each action event to the RecordBrowserPanel it was built with, through its onDialogAction
 * method.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseButtonListener implements ActionListener {
	BrowseButtonListener(RecordBrowserPanel adaptee) {
		this.target = adaptee;
	}

	private final RecordBrowserPanel target;

	public void actionPerformed(ActionEvent e) {
		target.onDialogAction(e);
	}
}
