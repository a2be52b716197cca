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

	public void keyReleased(KeyEvent e) {
		if (ticketDialog != null)
			ticketDialog.onTableKey(e);
	}
}
