package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EntryKeyListener extends KeyAdapter {

	private final ExportDialog target;

	EntryKeyListener(ExportDialog f) {
		this.target = f;
	}

	/* Handle the key pressed event from the text field. */
	public void keyPressed(KeyEvent e) {

		target.onKeyTyped(e);
	}
	/* Handle the key typed event from the text field. */
	public void keyTyped(KeyEvent e) {

		target.onKeyReleased(e);
	}
}
