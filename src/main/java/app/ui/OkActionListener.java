package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener {
    private EntryDialog entryDialog;

    OkActionListener(EntryDialog entryDialog) {
        this.entryDialog = entryDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (entryDialog != null) {
            entryDialog.onOk(e);
        }
    }
}
