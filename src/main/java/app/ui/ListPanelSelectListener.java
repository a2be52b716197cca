/*
 * Forwards each action event to StatsDialog.onCancel on the dialog passed to the constructor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListPanelSelectListener implements ActionListener {
	ListPanelSelectListener(StatsDialog adaptee) {
		this.target = adaptee;
	}

	private final StatsDialog target;

	public void actionPerformed(ActionEvent e) {
		target.onCancel(e);

	}

}
