/*
 * Passes each action event to onApply of its PuzzleDialog2; with a null owner the event is
 * dropped.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener {
    private PuzzleDialog2 puzzleDialog2;

    ApplyListener(PuzzleDialog2 owner) {
        puzzleDialog2 = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (puzzleDialog2 != null) {
            puzzleDialog2.onApply(e);
        }
    }
}
