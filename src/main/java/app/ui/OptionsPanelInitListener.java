/*
 * On each action calls static SetupDialog.relayProgress with the held dialog; the event is not
 * passed on.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsPanelInitListener implements ActionListener {
	OptionsPanelInitListener(SetupDialog adaptee) {
		this.target = adaptee;
	}

	private final SetupDialog target;

	public void actionPerformed(ActionEvent e) {
		SetupDialog.relayProgress(target);
	}

}
