package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ShortcutEntryListener extends KeyAdapter {

	private final ItemDialog target;

	ShortcutEntryListener(ItemDialog f) {
		this.target = f;
	}

	/* Handle the key pressed event from the text field. */
	public void keyPressed(KeyEvent e) {

		target.limitDescriptionKey(e);
	}

}
