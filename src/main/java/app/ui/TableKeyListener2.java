package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// The table listener of several dialogs: each owner has its constructor and
// field, and the event goes to the owner that is set.
class TableKeyListener2 extends KeyAdapter {

	private TicketDialog ticketDialog;

	TableKeyListener2(TicketDialog owner) {
		this.ticketDialog = owner;
	}

	private SavedRecordDialog savedRecordDialog;

	TableKeyListener2(SavedRecordDialog owner) {
		this.savedRecordDialog = owner;
	}

	// Tab, Enter and the arrows are taken before the table acts on them
	public void keyPressed(KeyEvent e) {
		if (savedRecordDialog != null)
			savedRecordDialog.onNavigateKey(e);
	}

	public void keyReleased(KeyEvent e) {
		if (ticketDialog != null)
			ticketDialog.onTableKey(e);
	}
}
