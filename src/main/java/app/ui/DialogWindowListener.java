/*
 * Window listener for two dialog types; each constructor sets one owner and leaves the other null,
 * and windowOpened picks a handler by which one is set.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter {

    private NameEntryDialog nameDialog;
    private SetupDialog setupDialog;

    DialogWindowListener(NameEntryDialog owner) {
        this.nameDialog = owner;
    }

    DialogWindowListener(SetupDialog owner) {
        this.setupDialog = owner;
    }

    public void windowOpened(WindowEvent e) {
        if (nameDialog != null) {
            nameDialog.focusNameField(e);
        }
        else {
            setupDialog.onWindowOpened(e);
        }
    }

    /**
     * Only the setup dialog handles closing; a name-entry dialog's close event passes through with
     * no action here.
     */
    public void windowClosing(WindowEvent e) {
        if (setupDialog != null) {
            setupDialog.onWindowClosing(e);
        }
    }
}
