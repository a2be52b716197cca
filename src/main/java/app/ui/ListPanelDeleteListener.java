/*
 * Forwards each action event to StatsDialog.onAction on the dialog passed to the constructor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListPanelDeleteListener implements ActionListener {
	ListPanelDeleteListener(StatsDialog adaptee) {
		this.target = adaptee;
	}

	private final StatsDialog target;

	public void actionPerformed(ActionEvent e) {
		target.onAction(e);
	}

}
