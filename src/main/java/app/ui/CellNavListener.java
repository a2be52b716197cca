package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CellNavListener extends KeyAdapter {

	private final PrintSetupDialog target;

	CellNavListener(PrintSetupDialog f) {
		this.target = f;
	}

	/* Handle the key pressed event from the text field. */
	public void keyPressed(KeyEvent e) {

		target.onKeyTyped(e);
	}

}
