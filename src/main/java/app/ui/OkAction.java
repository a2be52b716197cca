package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkAction implements ActionListener {
    private PuzzleEditDialog puzzleEditDialog;

    OkAction(PuzzleEditDialog owner) {
        puzzleEditDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (puzzleEditDialog != null) {
            puzzleEditDialog.onOk(e);
        }
    }
}
