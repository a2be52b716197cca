/*
 * Passes each action event straight on to FactorDialog.onSave.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionRelay implements ActionListener {
	SaveActionRelay(FactorDialog adaptee) {
		this.target = adaptee;
	}

	private final FactorDialog target;

	public void actionPerformed(ActionEvent e) {
		target.onSave(e);
	}
}
