package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchKeyListener extends KeyAdapter {

	private final NumberingDialog target;

	SearchKeyListener(NumberingDialog f) {
		this.target = f;
	}

	public void keyReleased(KeyEvent keyEvent) {
		target.formatYearInput(keyEvent);
	}
}
