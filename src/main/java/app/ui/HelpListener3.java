/*
 * Relays every action event to PageSelectDialog.helpButton_actionPerformed, holding just the
 * dialog passed in.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpListener3 implements ActionListener {
	HelpListener3(PageSelectDialog adaptee) {
		this.target = adaptee;
	}

	private final PageSelectDialog target;

	public void actionPerformed(ActionEvent e) {
		target.helpButton_actionPerformed(e);
	}
}
