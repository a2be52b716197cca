/*
 * Turns each action event into a call to the static FileCopyDialog.refreshProgress with the stored
 * dialog; the event itself is not passed on.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpPanelActionStatic implements ActionListener {

    private final FileCopyDialog owner;

    HelpPanelActionStatic(FileCopyDialog fileSearchDialog) {
        this.owner = fileSearchDialog;

    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        FileCopyDialog.refreshProgress(this.owner);
    }
}
