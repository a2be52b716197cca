/*
 * Handles a button press for an AccessoryPanel: it refreshes the owner with its current path, then
 * switches the owner to mode 10.
 */
package app.filechooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener {

	private final AccessoryPanel owner;

	ButtonActionListener(AccessoryPanel _owner) {
		owner = _owner;
	}

	public void actionPerformed(ActionEvent evt) {
		AccessoryPanel.update(owner, true, AccessoryPanel.currentPath(owner));
		AccessoryPanel.setMode(owner, 10);
	}
}
