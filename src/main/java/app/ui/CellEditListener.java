package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CellEditListener extends KeyAdapter {

	private final PrintSetupDialog target;

	CellEditListener(PrintSetupDialog f) {
		this.target = f;
	}

	/* Handle the key pressed event from the text field. */
	public void keyPressed(KeyEvent e) {

		target.onNextKeyPressed(e);
	}

}
