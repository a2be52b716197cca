/*
 * Forwards an action to the dialog it was built with, calling onOk on either a PuzzleDialog2 or a
 * TableEditorDialog.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
    private PuzzleDialog2 puzzleDialog2;
    private TableEditorDialog tableEditorDialog;

    OkListener(PuzzleDialog2 owner) {
        puzzleDialog2 = owner;
    }

    OkListener(TableEditorDialog owner) {
        tableEditorDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Each constructor fills only one field, so at most one of the two onOk calls runs.
        if (puzzleDialog2 != null) {
            puzzleDialog2.onOk(e);
        }
        if (tableEditorDialog != null) {
            tableEditorDialog.onOk(e);
        }
    }
}
