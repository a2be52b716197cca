package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
    private EntryDialog entryDialog;

    CancelActionListener(EntryDialog entryDialog) {
        this.entryDialog = entryDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (entryDialog != null) {
            entryDialog.onCancel(e);
        }
    }
}
