/*
 * Forwards each action event unchanged to the onClearAll handler of the FactorDialog given at
 * construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearAllActionRelay implements ActionListener {
	ClearAllActionRelay(FactorDialog adaptee) {
		this.target = adaptee;
	}

	private final FactorDialog target;

	public void actionPerformed(ActionEvent e) {
		target.onClearAll(e);
	}
}
