package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearButtonAction implements ActionListener {
    private PuzzleDialog puzzleDialog;

    ClearButtonAction(PuzzleDialog owner) {
        puzzleDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (puzzleDialog != null) {
            puzzleDialog.onReset(e);
        }
    }
}
