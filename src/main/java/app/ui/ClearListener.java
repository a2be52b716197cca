/*
 * One action listener class for three owners: whichever of RecordPanel, PuzzleDialog2 or
 * TableEditorDialog is passed to the constructor gets the event through its onClear.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearListener implements ActionListener {
    private RecordPanel recordPanel;
    private PuzzleDialog2 puzzleDialog2;
    private TableEditorDialog tableEditorDialog;

    ClearListener(RecordPanel owner) {
        recordPanel = owner;
    }

    ClearListener(PuzzleDialog2 owner) {
        puzzleDialog2 = owner;
    }

    ClearListener(TableEditorDialog owner) {
        tableEditorDialog = owner;
    }

    /**
     * Each constructor sets exactly one field, so only one of these checks passes and the event
     * reaches a single onClear.
     */
    public void actionPerformed(ActionEvent e) {
        if (recordPanel != null) {
            recordPanel.onClear(e);
        }
        if (puzzleDialog2 != null) {
            puzzleDialog2.onClear(e);
        }
        if (tableEditorDialog != null) {
            tableEditorDialog.onClear(e);
        }
    }
}
