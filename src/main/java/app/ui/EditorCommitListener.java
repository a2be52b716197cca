package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EditorCommitListener extends KeyAdapter {

	private final PrintSetupDialog target;

	EditorCommitListener(PrintSetupDialog f) {
		this.target = f;
	}

	/* Handle the key released event from the text field. */
	public void keyReleased(KeyEvent e) {
		target.validateSecondBox(e);
	}
	
	public void keyPressed(KeyEvent e) {
		PrintSetupDialog.forwardBoxKeyReleased(target, e);
	}

}
