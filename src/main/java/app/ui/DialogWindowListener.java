package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter {

    private NameEntryDialog nameDialog;

    DialogWindowListener(NameEntryDialog owner) {
        this.nameDialog = owner;
    }

    public void windowOpened(WindowEvent e) {
        if (nameDialog != null) {
            nameDialog.focusNameField(e);
        }
    }
}
