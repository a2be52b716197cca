/*
 * Forwards key presses to onPeriodKeyPressed of the DatePeriodDialog; releases and typed keys fall
 * to KeyAdapter's empty defaults.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PeriodKeyListener extends KeyAdapter {
	PeriodKeyListener(DatePeriodDialog adaptee) {
		this.target = adaptee;
	}

	private final DatePeriodDialog target;

	public void keyPressed(KeyEvent e) {
		target.onPeriodKeyPressed(e);
	}
}
