/*
 * Forwards each action event to TicketDialog.newGame on the dialog passed to the constructor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmAction2 implements ActionListener {
	ConfirmAction2(TicketDialog adaptee) {
		this.target = adaptee;
	}

	private final TicketDialog target;

	public void actionPerformed(ActionEvent e) {
		target.newGame(e);
	}
}
