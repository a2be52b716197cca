/*
 * Serves either a GridDialog or a FolderDialog, depending on the constructor used; the other field
 * stays null. On an action, a FolderDialog gets onBrowse, while a GridDialog is passed with the
 * event to the static GridDialog.dispatchCancel.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitButtonAction implements ActionListener {
    private GridDialog gridDialog;
    private FolderDialog folderDialog;

    ExitButtonAction(GridDialog owner) {
        gridDialog = owner;
    }

    ExitButtonAction(FolderDialog owner) {
        folderDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (folderDialog != null) {
            folderDialog.onBrowse(e);
        }
        if (gridDialog != null) {
            GridDialog.dispatchCancel(gridDialog, e);
        }
    }
}
