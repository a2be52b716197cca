package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchKeyListener extends KeyAdapter {

	private final NumberingDialog target;
	private FileSearchPanel panel;

	SearchKeyListener(NumberingDialog f) {
		this.target = f;
	}

	// the query field of a file list: Enter hands the keys on, others search
	SearchKeyListener(FileSearchPanel p) {
		this.target = null;
		this.panel = p;
	}

	public void keyPressed(KeyEvent keyEvent) {
		if (panel != null) {
			panel.onEnterKey(keyEvent);
		}
	}

	public void keyReleased(KeyEvent keyEvent) {
		if (panel != null) {
			panel.onQueryKey(keyEvent);
			return;
		}
		target.formatYearInput(keyEvent);
	}
}
