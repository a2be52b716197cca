package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EditorKeyListener extends KeyAdapter {

	private final PrintSetupDialog target;

	EditorKeyListener(PrintSetupDialog f) {
		this.target = f;
	}

	/* Handle the key released event from the text field. */
	public void keyReleased(KeyEvent e) {
		target.validateFirstBox(e);
	}

	public void keyPressed(KeyEvent e) {
		PrintSetupDialog.forwardBoxKey(target, e);
	}

}
