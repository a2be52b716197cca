/*
 * Forwards each action event to RecordTableDialog.onOk on the dialog passed to the constructor,
 * unchanged.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarPanelAddListener implements ActionListener {
	ToolbarPanelAddListener(RecordTableDialog adaptee) {
		this.target = adaptee;
	}

	private final RecordTableDialog target;

	public void actionPerformed(ActionEvent e) {
		target.onOk(e);
	}

}
