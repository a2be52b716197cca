/*
 * Passes each action event to the SeatSelectDialog it was built with, calling its onCancelAction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BtnExitAction implements ActionListener {
	BtnExitAction(SeatSelectDialog adaptee) {
		this.target = adaptee;
	}

	private final SeatSelectDialog target;

	public void actionPerformed(ActionEvent e) {
		target.onCancelAction(e);
	}
}
