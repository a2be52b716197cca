package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ShortcutExitListener extends KeyAdapter {

	private final ItemDialog target;

	ShortcutExitListener(ItemDialog f) {
		this.target = f;
	}

	/* Handle the key released event from the text field. */
	public void keyReleased(KeyEvent e) {

		target.validateToKey(e);
	}

}
