/*
 * Forwards each action event, unchanged, to cancelAction on the FileTransferDialog given at
 * construction; the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportPanelActionD implements ActionListener {

    private final FileTransferDialog owner;

    ExportPanelActionD(FileTransferDialog copyMoveDialog) {
        this.owner = copyMoveDialog;

    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.cancelAction(actionEvent);
    }
}
