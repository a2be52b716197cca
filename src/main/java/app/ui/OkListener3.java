/*
 * Passes every action event to the page select dialog's okButton_actionPerformed.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener3 implements ActionListener {
	OkListener3(PageSelectDialog adaptee) {
		this.target = adaptee;
	}

	private final PageSelectDialog target;

	public void actionPerformed(ActionEvent e) {
		target.okButton_actionPerformed(e);
	}
}
