/*
 * Forwards each action event, unchanged, to onLicense on the FileCopyDialog given at construction;
 * the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StatusPanelActionE implements ActionListener {

    private final FileCopyDialog owner;

    StatusPanelActionE(FileCopyDialog fileMoveDialog) {
        this.owner = fileMoveDialog;

    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.onLicense(actionEvent);
    }
}
