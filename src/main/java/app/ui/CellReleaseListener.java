package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CellReleaseListener extends KeyAdapter {

	private final PrintSetupDialog target;

	CellReleaseListener(PrintSetupDialog f) {
		this.target = f;
	}

	/* Handle the key released event from the text field. */
	public void keyReleased(KeyEvent e) {
		PrintSetupDialog.forwardPageKey(target, e);
	}

}
