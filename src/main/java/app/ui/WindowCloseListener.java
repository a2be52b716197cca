package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Closing the window of several dialogs: each owner has its constructor and
// field, and the event goes to the owner that is set.
class WindowCloseListener extends WindowAdapter {

    private RecordSelectDialog2 recordSelectDialog2;
    private FileCopyDialog fileCopyDialog;

    // closing the match picker is its cancel: the round editor is unlocked again
    WindowCloseListener(RecordSelectDialog2 owner) {
        this.recordSelectDialog2 = owner;
    }

    // closing the import dialog stops a running copy first
    WindowCloseListener(FileCopyDialog owner) {
        this.fileCopyDialog = owner;
    }

    public void windowClosing(WindowEvent e) {
        if (fileCopyDialog != null) {
            fileCopyDialog.onWindowClosing(e);
        }
        if (recordSelectDialog2 != null) {
            recordSelectDialog2.onCancel(null);
        }
    }
}
