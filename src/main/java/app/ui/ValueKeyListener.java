/*
 * Forwards each key release in a field to NumberingDialog.handleNumKey, which does all the
 * handling.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ValueKeyListener extends KeyAdapter {

	private final NumberingDialog target;

	ValueKeyListener(NumberingDialog f) {
		this.target = f;
	}

	public void keyReleased(KeyEvent keyEvent) {
		target.handleNumKey(keyEvent);
	}
}
