/*
 * Forwards focus gain and loss events to the onFocusGained and onFocusLost methods of the
 * BoardPanel2 passed in.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusHandler2 extends FocusAdapter {

	FocusHandler2(BoardPanel2 l) {
		listener = l;
	}

	public void focusGained(FocusEvent fe) {
		listener.onFocusGained(fe);
	}

	public void focusLost(FocusEvent fe) {
		listener.onFocusLost(fe);
	}

	private final BoardPanel2 listener;
}
