/*
 * On each action event, calls the static TicketDialog.refreshProgress with the dialog given at
 * construction and ignores the event itself.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PollListener implements ActionListener {
	PollListener(TicketDialog adaptee) {
		this.target = adaptee;
	}

	private final TicketDialog target;

	public void actionPerformed(ActionEvent e) {
		TicketDialog.refreshProgress(target);
	}
}
