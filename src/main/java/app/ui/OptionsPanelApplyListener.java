/*
 * On each action calls static SetupDialog.relayIgnoredAction with the held dialog and the event.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsPanelApplyListener implements ActionListener {
	OptionsPanelApplyListener(SetupDialog adaptee) {
		this.target = adaptee;
	}

	private final SetupDialog target;

	public void actionPerformed(ActionEvent e) {
		SetupDialog.relayIgnoredAction(target, e);
	}

}
