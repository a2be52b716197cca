package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
    private PuzzleDialog2 puzzleDialog2;

    OkListener(PuzzleDialog2 owner) {
        puzzleDialog2 = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (puzzleDialog2 != null) {
            puzzleDialog2.onOk(e);
        }
    }
}
