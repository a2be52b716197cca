package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpAction implements ActionListener {
    private PuzzleEditDialog puzzleEditDialog;

    HelpAction(PuzzleEditDialog owner) {
        puzzleEditDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (puzzleEditDialog != null) {
            puzzleEditDialog.onHelp(e);
        }
    }
}
