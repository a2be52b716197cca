/*
 * Forwards each action event from the component it is registered on to
 * ProgressDialog.startReverseRun, passing it unchanged.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditPanelCancelListener implements ActionListener {
	EditPanelCancelListener(ProgressDialog adaptee) {
		this.target = adaptee;
	}

	private final ProgressDialog target;

	public void actionPerformed(ActionEvent e) {
		target.startReverseRun(e);
	}

}
