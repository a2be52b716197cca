package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAction implements ActionListener {
    private PuzzleEditDialog puzzleEditDialog;

    CancelAction(PuzzleEditDialog owner) {
        puzzleEditDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (puzzleEditDialog != null) {
            puzzleEditDialog.onCancel(e);
        }
    }
}
