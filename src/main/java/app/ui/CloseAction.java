/*
 * Forwards each action event to TicketDialog.discardGame on the dialog given at construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAction implements ActionListener {
	CloseAction(TicketDialog adaptee) {
		this.target = adaptee;
	}

	private final TicketDialog target;

	public void actionPerformed(ActionEvent e) {
		target.discardGame(e);
	}
}
