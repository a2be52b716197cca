/*
 * Forwards each action event to ProgressDialog.showAbout on the dialog passed to the constructor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditPanelUndoListener implements ActionListener {
	EditPanelUndoListener(ProgressDialog adaptee) {
		this.target = adaptee;
	}

	private final ProgressDialog target;

	public void actionPerformed(ActionEvent e) {
		target.showAbout(e);
	}

}
