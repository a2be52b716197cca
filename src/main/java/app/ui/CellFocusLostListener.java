/*
 * Forwards each focus loss of a component to PrintSetupDialog.onOtherFocus, and ignores focus
 * gains.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class CellFocusLostListener extends FocusAdapter {

	private final PrintSetupDialog target;

	CellFocusLostListener(PrintSetupDialog f) {
		this.target = f;
	}

	public void focusLost(FocusEvent e) {
		target.onOtherFocus(e);
	}

}
