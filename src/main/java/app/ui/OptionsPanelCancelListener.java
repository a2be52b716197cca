/*
 * On each action calls static SetupDialog.relayStartRun with the held dialog and the event.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsPanelCancelListener implements ActionListener {
	OptionsPanelCancelListener(SetupDialog adaptee) {
		this.target = adaptee;
	}

	private final SetupDialog target;

	public void actionPerformed(ActionEvent e) {
		SetupDialog.relayStartRun(target, e);
	}

}
