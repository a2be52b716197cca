/*
 * Passes each action event to the TicketDialog it was built with, calling its openHelp method.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAction4 implements ActionListener {
	CancelAction4(TicketDialog adaptee) {
		this.target = adaptee;
	}

	private final TicketDialog target;

	public void actionPerformed(ActionEvent e) {
		target.openHelp(e);
	}
}
