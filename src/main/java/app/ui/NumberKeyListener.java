/*
 * Passes every key release to the ticket dialog's onNumberKey handler.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NumberKeyListener extends KeyAdapter {
	NumberKeyListener(TicketDialog adaptee) {
		this.target = adaptee;
	}

	private final TicketDialog target;

	public void keyReleased(KeyEvent e) {
		target.onNumberKey(e);
	}
}
