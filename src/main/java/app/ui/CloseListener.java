/*
 * Window listener that reacts only to the window being opened, passing that event to
 * PageSelectDialog.this_windowOpened.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseListener extends WindowAdapter {
	CloseListener(PageSelectDialog adaptee) {
		this.target = adaptee;
	}

	private final PageSelectDialog target;

	public void windowOpened(WindowEvent e) {
		target.this_windowOpened(e);
	}
}
