package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// The table listener of several dialogs: each owner has its constructor and
// field, and the event goes to the owner that is set.
class TableMouseListener2 extends MouseAdapter {

	private TicketDialog ticketDialog;

	TableMouseListener2(TicketDialog owner) {
		this.ticketDialog = owner;
	}

	private SavedRecordDialog savedRecordDialog;

	TableMouseListener2(SavedRecordDialog owner) {
		this.savedRecordDialog = owner;
	}

	public void mouseClicked(MouseEvent e) {
		if (savedRecordDialog != null)
			savedRecordDialog.onTableClick(e);
		if (ticketDialog != null)
			ticketDialog.onTableClick(e);
	}
}
