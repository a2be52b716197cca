/*
 * Forwards each action event from its component to ProgressDialog.closeAfterStop on the dialog
 * given at construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditPanelDeleteListener implements ActionListener {
	EditPanelDeleteListener(ProgressDialog adaptee) {
		this.target = adaptee;
	}

	private final ProgressDialog target;

	public void actionPerformed(ActionEvent e) {
		target.closeAfterStop(e);
	}

}
