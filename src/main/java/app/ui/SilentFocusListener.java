/*
 * A focus listener for a RecordEditDialog2 that ignores every focus event, since both gained and
 * lost do nothing.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SilentFocusListener extends FocusAdapter {

	private final RecordEditDialog2 handler;

	SilentFocusListener(RecordEditDialog2 h) {
		this.handler = h;
	}


	@Override
	public void focusGained(FocusEvent focusEvent) {
	}

}
