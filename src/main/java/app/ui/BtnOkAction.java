/*
 * Passes each action event to the SeatSelectDialog it was built with, calling its onConfirmAction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BtnOkAction implements ActionListener {
	BtnOkAction(SeatSelectDialog adaptee) {
		this.target = adaptee;
	}

	private final SeatSelectDialog target;

	public void actionPerformed(ActionEvent e) {
		target.onConfirmAction(e);
	}
}
