/*
 * Forwards each action event, unchanged, to onBrowse on the FileCopyDialog given at construction;
 * the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpPanelActionB implements ActionListener {

    private final FileCopyDialog owner;

    HelpPanelActionB(FileCopyDialog fileSearchDialog) {
        this.owner = fileSearchDialog;

    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.onBrowse(actionEvent);
    }
}
