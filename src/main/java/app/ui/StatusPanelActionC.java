/*
 * Forwards each action event, unchanged, to onStart on the FileCopyDialog given at construction;
 * the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StatusPanelActionC implements ActionListener {

    private final FileCopyDialog owner;

    StatusPanelActionC(FileCopyDialog fileMoveDialog) {
        this.owner = fileMoveDialog;

    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.onStart(actionEvent);
    }
}
