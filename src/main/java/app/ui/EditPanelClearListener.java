/*
 * On each action calls static ProgressDialog.refreshProgressOf with the held dialog, dropping the
 * event itself.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditPanelClearListener implements ActionListener {
	EditPanelClearListener(ProgressDialog adaptee) {
		this.target = adaptee;
	}

	private final ProgressDialog target;

	public void actionPerformed(ActionEvent e) {
		ProgressDialog.refreshProgressOf(target);
	}

}
