/*
 * Key adapter for one SeatSelectDialog: key releases go to its onSeatKeyReleased, typed keys to
 * its onYearKeyTyped.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class YearKeyListener2 extends KeyAdapter {
	YearKeyListener2(SeatSelectDialog adaptee) {
		this.target = adaptee;
	}

	private final SeatSelectDialog target;

	public void keyReleased(KeyEvent e) {
		target.onSeatKeyReleased(e);
	}

	public void keyTyped(KeyEvent e) {
		target.onYearKeyTyped(e);
	}
}
