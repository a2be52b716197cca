/*
 * Relays each action event to FactorDialog.onHelp, holding only the dialog given to its
 * constructor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpActionRelay implements ActionListener {
	HelpActionRelay(FactorDialog adaptee) {
		this.target = adaptee;
	}

	private final FactorDialog target;

	public void actionPerformed(ActionEvent e) {
		target.onHelp(e);
	}
}
