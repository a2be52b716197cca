/*
 * Forwards each action event, unchanged, to startAction on the FileTransferDialog given at
 * construction; the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportPanelActionC implements ActionListener {

    private final FileTransferDialog owner;

    ExportPanelActionC(FileTransferDialog copyMoveDialog) {
        this.owner = copyMoveDialog;

    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.startAction(actionEvent);
    }
}
