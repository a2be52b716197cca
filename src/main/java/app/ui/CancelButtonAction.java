package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonAction implements ActionListener {
    private PuzzleDialog puzzleDialog;

    CancelButtonAction(PuzzleDialog owner) {
        puzzleDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (puzzleDialog != null) {
            puzzleDialog.onClose(e);
        }
    }
}
