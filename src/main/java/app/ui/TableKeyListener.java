package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// The table listener of several dialogs: each owner has its constructor and
// field, and the event goes to the owner that is set.
class TableKeyListener extends KeyAdapter {

	private RecordSelectDialog2 recordSelectDialog2;

	TableKeyListener(RecordSelectDialog2 owner) {
		this.recordSelectDialog2 = owner;
	}

	private SeatSelectDialog seatSelectDialog;

	TableKeyListener(SeatSelectDialog owner) {
		this.seatSelectDialog = owner;
	}

	private FolderDialog folderDialog;

	TableKeyListener(FolderDialog owner) {
		this.folderDialog = owner;
	}

	public void keyPressed(KeyEvent e) {
		if (folderDialog != null)
			folderDialog.onTableKey(e);
		if (seatSelectDialog != null)
			seatSelectDialog.onTableKeyPressed(e);
		if (recordSelectDialog2 != null)
			recordSelectDialog2.onTabKey(e);
	}
}
