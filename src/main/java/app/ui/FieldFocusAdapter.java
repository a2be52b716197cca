/*
 * Relays focus events to the FolderDialog given at construction: gaining focus calls
 * onTableFocusGained, losing it calls onTableFocusLost.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FieldFocusAdapter extends FocusAdapter {
	FieldFocusAdapter(FolderDialog adaptee) {
		this.adaptee = adaptee;
	}

	private final FolderDialog adaptee;

	public void focusGained(FocusEvent e) {
		adaptee.onTableFocusGained(e);
	}

	public void focusLost(FocusEvent e) {
		adaptee.onTableFocusLost(e);
	}
}
