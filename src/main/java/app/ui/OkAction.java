/*
 * Forwards an action to the dialog it was built with. A PuzzleEditDialog gets onOk, and an
 * EntryDialog2 gets onApply.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkAction implements ActionListener {
    private PuzzleEditDialog puzzleEditDialog;
    private EntryDialog2 entryDialog2;

    OkAction(PuzzleEditDialog owner) {
        puzzleEditDialog = owner;
    }

    OkAction(EntryDialog2 owner) {
        entryDialog2 = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Each constructor sets only one of the two fields, so at most one of these calls runs.
        if (puzzleEditDialog != null) {
            puzzleEditDialog.onOk(e);
        }
        if (entryDialog2 != null) {
            entryDialog2.onApply(e);
        }
    }
}
