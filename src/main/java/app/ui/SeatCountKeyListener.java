/*
 * Forwards key releases to SeatSelectDialog.onSeatCountKey; other key events are ignored.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SeatCountKeyListener extends KeyAdapter {
	SeatCountKeyListener(SeatSelectDialog adaptee) {
		this.target = adaptee;
	}

	private final SeatSelectDialog target;

	public void keyReleased(KeyEvent e) {
		target.onSeatCountKey(e);
	}
}
