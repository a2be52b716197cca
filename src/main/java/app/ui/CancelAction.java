/*
 * Relays action events to whichever dialog its constructor received, a PuzzleEditDialog or an
 * EntryDialog2. The other field stays null, so each event reaches the onCancel of that one dialog
 * only.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAction implements ActionListener {
    private PuzzleEditDialog puzzleEditDialog;
    private EntryDialog2 entryDialog2;

    CancelAction(PuzzleEditDialog owner) {
        puzzleEditDialog = owner;
    }

    CancelAction(EntryDialog2 owner) {
        entryDialog2 = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (puzzleEditDialog != null) {
            puzzleEditDialog.onCancel(e);
        }
        if (entryDialog2 != null) {
            entryDialog2.onCancel(e);
        }
    }
}
