package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ModeKeyListener extends KeyAdapter {

	private final RecordTableDialog target;

	ModeKeyListener(RecordTableDialog f) {
		this.target = f;
	}

	/* Handle the key pressed event from the text field. */
	public void keyPressed(KeyEvent e) {

		target.onKeyPressed(e);
	}
}
