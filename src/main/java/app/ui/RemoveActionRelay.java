/*
 * Forwards every action event it receives, unchanged, to the FactorDialog's onRemove handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveActionRelay implements ActionListener {
	RemoveActionRelay(FactorDialog adaptee) {
		this.target = adaptee;
	}

	private final FactorDialog target;

	public void actionPerformed(ActionEvent e) {
		target.onRemove(e);
	}
}
