/*
 * Key adapter that passes key presses, not releases, to the date period dialog's onYearKeyPressed.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class YearKeyListener extends KeyAdapter {
	YearKeyListener(DatePeriodDialog adaptee) {
		this.target = adaptee;
	}

	private final DatePeriodDialog target;

	public void keyPressed(KeyEvent e) {
		target.onYearKeyPressed(e);
	}
}
