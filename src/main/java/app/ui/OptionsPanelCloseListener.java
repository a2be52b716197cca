/*
 * Forwards each action event to SetupDialog.openHelp on the dialog passed to the constructor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsPanelCloseListener implements ActionListener {
	OptionsPanelCloseListener(SetupDialog adaptee) {
		this.target = adaptee;
	}

	private final SetupDialog target;

	public void actionPerformed(ActionEvent e) {
		target.openHelp(e);
	}

}
