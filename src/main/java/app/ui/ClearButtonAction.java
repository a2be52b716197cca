/*
 * Action listener shared by two dialogs: each constructor sets one owner and leaves the other
 * null, so a click calls FolderDialog.onClear or PuzzleDialog.onReset, never both.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearButtonAction implements ActionListener {
    private PuzzleDialog puzzleDialog;
    private FolderDialog folderDialog;

    ClearButtonAction(PuzzleDialog owner) {
        puzzleDialog = owner;
    }

    ClearButtonAction(FolderDialog owner) {
        folderDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (folderDialog != null) {
            folderDialog.onClear(e);
        }
        if (puzzleDialog != null) {
            puzzleDialog.onReset(e);
        }
    }
}
