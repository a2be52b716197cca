package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CellKeyListener extends KeyAdapter {

	private final PrintSetupDialog target;

	CellKeyListener(PrintSetupDialog f) {
		this.target = f;
	}

	/* Handle the key pressed event from the text field. */
	public void keyPressed(KeyEvent e) {

		target.onPrintKeyPressed(e);
	}

}
