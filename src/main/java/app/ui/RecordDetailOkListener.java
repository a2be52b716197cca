/*
 * Sends every action event it receives to RecordDetailDialog.onCloseClicked, the same handler
 * whatever the source.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RecordDetailOkListener implements ActionListener {
	RecordDetailOkListener(RecordDetailDialog adaptee) {
		this.target = adaptee;
	}

	private final RecordDetailDialog target;

	public void actionPerformed(ActionEvent e) {
		target.onCloseClicked(e);
	}
}
