/*
 * Passes each action event to onAddNext of the FactorDialog it was built with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddNextActionRelay implements ActionListener {
	AddNextActionRelay(FactorDialog adaptee) {
		this.target = adaptee;
	}

	private final FactorDialog target;

	public void actionPerformed(ActionEvent e) {
		target.onAddNext(e);
	}
}
