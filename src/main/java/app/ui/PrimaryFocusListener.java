/*
 * Forwards each focus gained and focus lost event of a component to the FileSearchPanel's matching
 * handlers, with no logic of its own.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PrimaryFocusListener extends FocusAdapter {

	private final FileSearchPanel handler;

	PrimaryFocusListener(FileSearchPanel h) {
		this.handler = h;
	}

	public void focusGained(FocusEvent focusEvent) {

		handler.onFocusGained(focusEvent);

	}

	public void focusLost(FocusEvent focusEvent) {

		handler.onFocusLost(focusEvent);
	}

}
