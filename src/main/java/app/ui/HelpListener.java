/*
 * Sends a help click to the dialog that created it, PuzzleDialog2 or TableEditorDialog. Each
 * constructor fills only its own field, so the other field stays null and its branch is skipped.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpListener implements ActionListener {
    private PuzzleDialog2 puzzleDialog2;
    private TableEditorDialog tableEditorDialog;

    HelpListener(PuzzleDialog2 owner) {
        puzzleDialog2 = owner;
    }

    HelpListener(TableEditorDialog owner) {
        tableEditorDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (puzzleDialog2 != null) {
            puzzleDialog2.onHelp(e);
        }
        if (tableEditorDialog != null) {
            tableEditorDialog.onHelp(e);
        }
    }
}
