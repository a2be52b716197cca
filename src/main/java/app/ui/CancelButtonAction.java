/*
 * Relays action events to the dialog its constructor received: a FolderDialog gets onCancel and a
 * PuzzleDialog gets onClose. The field that was not set stays null, so one call happens per event.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonAction implements ActionListener {
    private PuzzleDialog puzzleDialog;
    private FolderDialog folderDialog;

    CancelButtonAction(PuzzleDialog owner) {
        puzzleDialog = owner;
    }

    CancelButtonAction(FolderDialog owner) {
        folderDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (folderDialog != null) {
            folderDialog.onCancel(e);
        }
        if (puzzleDialog != null) {
            puzzleDialog.onClose(e);
        }
    }
}
