/*
 * Passes each action event to PuzzleDialog.onHelp. The null check skips the call when the listener
 * was built with a null dialog.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HintButtonAction implements ActionListener {
    private PuzzleDialog puzzleDialog;

    HintButtonAction(PuzzleDialog owner) {
        puzzleDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (puzzleDialog != null) {
            puzzleDialog.onHelp(e);
        }
    }
}
