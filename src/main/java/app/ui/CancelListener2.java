/*
 * Passes each action event to the PageSelectDialog it was built with, calling
 * cancelButton_actionPerformed.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener2 implements ActionListener {
	CancelListener2(PageSelectDialog adaptee) {
		this.target = adaptee;
	}

	private final PageSelectDialog target;

	public void actionPerformed(ActionEvent e) {
		target.cancelButton_actionPerformed(e);
	}
}
