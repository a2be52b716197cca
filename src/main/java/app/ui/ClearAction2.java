/*
 * Forwards a button's action event to its PuzzleEditDialog's onClear; when it was built with a
 * null dialog, the event is dropped.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearAction2 implements ActionListener {
    private PuzzleEditDialog puzzleEditDialog;

    ClearAction2(PuzzleEditDialog owner) {
        puzzleEditDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (puzzleEditDialog != null) {
            puzzleEditDialog.onClear(e);
        }
    }
}
