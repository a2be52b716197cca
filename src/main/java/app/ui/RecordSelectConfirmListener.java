/*
 * Relays every action event it receives to the RecordSelectDialog it was built with, calling that
 * dialog's onSelect handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RecordSelectConfirmListener implements ActionListener {
	RecordSelectConfirmListener(RecordSelectDialog adaptee) {
		this.target = adaptee;
	}

	private final RecordSelectDialog target;

	public void actionPerformed(ActionEvent e) {
		target.onSelect(e);
	}
}
