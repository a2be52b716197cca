/*
 * Forwards each action event to SetupDialog.onNextClick on the dialog passed to the constructor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsPanelResetListener implements ActionListener {
	OptionsPanelResetListener(SetupDialog adaptee) {
		this.target = adaptee;
	}

	private final SetupDialog target;

	public void actionPerformed(ActionEvent e) {
		target.onNextClick(e);
	}

}
