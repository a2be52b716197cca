/*
 * Relays each action event to HistoryPickerDialog.onOk and stores only the dialog passed to its
 * constructor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HistoryPickerOkAdapter implements ActionListener {
	HistoryPickerOkAdapter(HistoryPickerDialog adaptee) {
		this.target = adaptee;
	}

	private final HistoryPickerDialog target;

	public void actionPerformed(ActionEvent e) {
		target.onOk(e);
	}
}
