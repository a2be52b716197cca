/*
 * Passes each action event to the PuzzleDialog's onSave. When built with a null owner, it does
 * nothing at all.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckButtonAction implements ActionListener {
    private PuzzleDialog puzzleDialog;

    CheckButtonAction(PuzzleDialog owner) {
        puzzleDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (puzzleDialog != null) {
            puzzleDialog.onSave(e);
        }
    }
}
