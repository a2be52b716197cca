package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CellExitListener extends KeyAdapter {

	private final PrintSetupDialog target;

	CellExitListener(PrintSetupDialog f) {
		this.target = f;
	}

	/* Handle the key released event from the text field. */
	public void keyReleased(KeyEvent e) {
		PrintSetupDialog.forwardFilterKey(target, e);
	}

}
