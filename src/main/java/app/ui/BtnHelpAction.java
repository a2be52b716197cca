/*
 * Passes each action event to the SeatSelectDialog it was built with, calling its onHelpAction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BtnHelpAction implements ActionListener {
	BtnHelpAction(SeatSelectDialog adaptee) {
		this.target = adaptee;
	}

	private final SeatSelectDialog target;

	public void actionPerformed(ActionEvent e) {
		target.onHelpAction(e);
	}
}
