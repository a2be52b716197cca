/*
 * Forwards every action event it receives, unchanged, to the TicketDialog's showResults method.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultAction implements ActionListener {
	ResultAction(TicketDialog adaptee) {
		this.target = adaptee;
	}

	private final TicketDialog target;

	public void actionPerformed(ActionEvent e) {
		target.showResults(e);
	}
}
