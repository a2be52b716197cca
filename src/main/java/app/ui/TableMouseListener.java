package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// The table listener of several dialogs: each owner has its constructor and
// field, and the event goes to the owner that is set.
class TableMouseListener extends MouseAdapter {

	private SeatSelectDialog seatSelectDialog;

	TableMouseListener(SeatSelectDialog owner) {
		this.seatSelectDialog = owner;
	}

	private FolderDialog folderDialog;

	TableMouseListener(FolderDialog owner) {
		this.folderDialog = owner;
	}

	public void mouseClicked(MouseEvent e) {
		if (folderDialog != null)
			folderDialog.onTableMouse(e);
		if (seatSelectDialog != null)
			seatSelectDialog.onSeatTableMouse(e);
	}
}
