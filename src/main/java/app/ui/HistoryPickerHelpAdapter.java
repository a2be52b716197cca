/*
 * Relays each action event to HistoryPickerDialog.onHelp and stores only the dialog passed to its
 * constructor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HistoryPickerHelpAdapter implements ActionListener {
	HistoryPickerHelpAdapter(HistoryPickerDialog adaptee) {
		this.target = adaptee;
	}

	private final HistoryPickerDialog target;

	public void actionPerformed(ActionEvent e) {
		target.onHelp(e);
	}
}
