/*
 * Forwards each action event, unchanged, to onStop on the FileCopyDialog given at construction;
 * the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StatusPanelActionD implements ActionListener {

    private final FileCopyDialog owner;

    StatusPanelActionD(FileCopyDialog fileMoveDialog) {
        this.owner = fileMoveDialog;

    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.onStop(actionEvent);
    }
}
