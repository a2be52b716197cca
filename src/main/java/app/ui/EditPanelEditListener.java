/*
 * Forwards each action event to ProgressDialog.openHelp on the dialog passed to the constructor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditPanelEditListener implements ActionListener {
	EditPanelEditListener(ProgressDialog adaptee) {
		this.target = adaptee;
	}

	private final ProgressDialog target;

	public void actionPerformed(ActionEvent e) {
		target.openHelp(e);
	}

}
