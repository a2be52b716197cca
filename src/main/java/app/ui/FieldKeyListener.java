/*
 * Forwards each key release in a field to NumberingDialog.handleNoKey, which does all the
 * handling.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FieldKeyListener extends KeyAdapter {

	private final NumberingDialog target;

	FieldKeyListener(NumberingDialog f) {
		this.target = f;
	}

	public void keyReleased(KeyEvent keyEvent) {
		target.handleNoKey(keyEvent);
	}
}
