/*
 * Forwards each action event, unchanged, to showHelpAction on the FileTransferDialog given at
 * construction; the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportPanelActionE implements ActionListener {

    private final FileTransferDialog owner;

    ExportPanelActionE(FileTransferDialog copyMoveDialog) {
        this.owner = copyMoveDialog;

    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.showHelpAction(actionEvent);
    }
}
