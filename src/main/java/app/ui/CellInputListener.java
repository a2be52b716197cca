package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CellInputListener extends KeyAdapter {

	private final PrintSetupDialog target;

	CellInputListener(PrintSetupDialog f) {
		this.target = f;
	}

	/* Handle the key pressed event from the text field. */
	public void keyPressed(KeyEvent e) {

		target.onPageKeyPressed(e);
	}

}
