/*
 * Passes both the window-opened and the window-closing events to the matching handlers of the
 * SeatSelectDialog it was built with.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener2 extends WindowAdapter {
	DialogWindowListener2(SeatSelectDialog adaptee) {
		this.target = adaptee;
	}

	private final SeatSelectDialog target;

	public void windowOpened(WindowEvent e) {
		target.onWindowOpened(e);
	}

	public void windowClosing(WindowEvent e) {
		target.onWindowClosing(e);
	}
}
