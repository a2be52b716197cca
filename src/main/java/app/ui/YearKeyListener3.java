/*
 * Key adapter that hands each key release on to the ticket dialog's onYearKey method.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class YearKeyListener3 extends KeyAdapter {
	YearKeyListener3(TicketDialog adaptee) {
		this.target = adaptee;
	}

	private final TicketDialog target;

	public void keyReleased(KeyEvent e) {
		target.onYearKey(e);
	}
}
