/*
 * Sends a help click to whichever dialog built it, PuzzleEditDialog or EntryDialog2. Each
 * constructor sets only its own field, so only that owner's onHelp is called.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpAction implements ActionListener {
    private PuzzleEditDialog puzzleEditDialog;
    private EntryDialog2 entryDialog2;

    HelpAction(PuzzleEditDialog owner) {
        puzzleEditDialog = owner;
    }

    HelpAction(EntryDialog2 owner) {
        entryDialog2 = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (puzzleEditDialog != null) {
            puzzleEditDialog.onHelp(e);
        }
        if (entryDialog2 != null) {
            entryDialog2.onHelp(e);
        }
    }
}
