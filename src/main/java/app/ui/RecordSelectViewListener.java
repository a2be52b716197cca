/*
 * Relays every action event it receives to the RecordSelectDialog it was built with, calling that
 * dialog's onView handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RecordSelectViewListener implements ActionListener {
	RecordSelectViewListener(RecordSelectDialog adaptee) {
		this.target = adaptee;
	}

	private final RecordSelectDialog target;

	public void actionPerformed(ActionEvent e) {
		target.onView(e);
	}
}
