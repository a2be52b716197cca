/*
 * Sends a button action to whichever dialog it was built for. FolderDialog gets onSave, and
 * GridDialog gets openStats.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonAction implements ActionListener {
    private GridDialog gridDialog;
    private FolderDialog folderDialog;

    /**
     * Each constructor sets one owner, so the other stays null and is skipped in actionPerformed.
     */
    SaveButtonAction(GridDialog owner) {
        gridDialog = owner;
    }

    SaveButtonAction(FolderDialog owner) {
        folderDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (folderDialog != null) {
            folderDialog.onSave(e);
        }
        if (gridDialog != null) {
            gridDialog.openStats(e);
        }
    }
}
