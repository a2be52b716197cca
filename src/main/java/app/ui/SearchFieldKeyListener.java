/*
 * Sends key presses to RecordBrowserPanel.onEnterPressed and key releases to onSearchKeyTyped, so
 * every keystroke reaches both methods.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchFieldKeyListener extends KeyAdapter {
	SearchFieldKeyListener(RecordBrowserPanel adaptee) {
		this.target = adaptee;
	}

	private final RecordBrowserPanel target;

	public void keyPressed(KeyEvent e) {
		target.onEnterPressed(e);
	}

	public void keyReleased(KeyEvent e) {
		target.onSearchKeyTyped(e);
	}
}
