/*
 * Relays action events to whichever dialog its constructor received, a PuzzleDialog2 or a
 * TableEditorDialog, calling its onCancel. The other field stays null and is skipped, so one call
 * happens per event.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
    private PuzzleDialog2 puzzleDialog2;
    private TableEditorDialog tableEditorDialog;

    CancelListener(PuzzleDialog2 owner) {
        puzzleDialog2 = owner;
    }

    CancelListener(TableEditorDialog owner) {
        tableEditorDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (puzzleDialog2 != null) {
            puzzleDialog2.onCancel(e);
        }
        if (tableEditorDialog != null) {
            tableEditorDialog.onCancel(e);
        }
    }
}
