/*
 * On focus loss, calls the static TicketDialog.setTabPressed with its dialog and false; focus gain
 * is ignored.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TableFocusListener3 extends FocusAdapter {
	TableFocusListener3(TicketDialog adaptee) {
		this.target = adaptee;
	}

	private final TicketDialog target;

	public void focusLost(FocusEvent e) {
		TicketDialog.setTabPressed(target, false);
	}
}
