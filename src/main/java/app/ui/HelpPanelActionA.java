/*
 * Forwards each action event, unchanged, to onClose on the FileCopyDialog given at construction;
 * the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpPanelActionA implements ActionListener {

    private final FileCopyDialog owner;

    HelpPanelActionA(FileCopyDialog fileSearchDialog) {
        this.owner = fileSearchDialog;

    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.onClose(actionEvent);
    }
}
