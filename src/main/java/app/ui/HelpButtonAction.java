/*
 * Routes a help click to the dialog it was made for. FolderDialog gets onHelp directly, while
 * GridDialog goes through its static dispatchHelp with the dialog passed in.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpButtonAction implements ActionListener {
    private GridDialog gridDialog;
    private FolderDialog folderDialog;

    HelpButtonAction(GridDialog owner) {
        gridDialog = owner;
    }

    HelpButtonAction(FolderDialog owner) {
        folderDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (folderDialog != null) {
            folderDialog.onHelp(e);
        }
        if (gridDialog != null) {
            GridDialog.dispatchHelp(gridDialog, e);
        }
    }
}
