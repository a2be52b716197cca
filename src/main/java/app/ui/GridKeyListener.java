/*
 * Passes every key release to TicketDialog.onGridKey and keeps no state except the dialog it was
 * built with.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class GridKeyListener extends KeyAdapter {
	GridKeyListener(TicketDialog adaptee) {
		this.target = adaptee;
	}

	private final TicketDialog target;

	public void keyReleased(KeyEvent e) {
		target.onGridKey(e);
	}
}
