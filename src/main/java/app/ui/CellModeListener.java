package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CellModeListener extends KeyAdapter {

	private final PrintSetupDialog target;

	CellModeListener(PrintSetupDialog f) {
		this.target = f;
	}

	/* Handle the key pressed event from the text field. */
	public void keyPressed(KeyEvent e) {

		target.onCancelKeyPressed(e);
	}

}
