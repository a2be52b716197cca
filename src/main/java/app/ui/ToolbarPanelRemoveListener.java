/*
 * Forwards each action event to RecordTableDialog.onCancel on the dialog passed to the
 * constructor, unchanged.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarPanelRemoveListener implements ActionListener {
	ToolbarPanelRemoveListener(RecordTableDialog adaptee) {
		this.target = adaptee;
	}

	private final RecordTableDialog target;

	public void actionPerformed(ActionEvent e) {
		target.onCancel(e);
	}

}
