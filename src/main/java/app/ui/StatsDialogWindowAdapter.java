/*
 * Window adapter that reacts only to closing and passes that event to the stats dialog's
 * onWindowClosing.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class StatsDialogWindowAdapter extends WindowAdapter {
	StatsDialogWindowAdapter(StatsDialog adaptee) {
		this.target = adaptee;
	}

	private final StatsDialog target;

	public void windowClosing(WindowEvent e) {
		target.onWindowClosing(e);
	}
}
