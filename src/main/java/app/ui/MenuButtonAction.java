/*
 * Relays button actions to the puzzle dialog's onHelpLink. When the owner it was given is null,
 * every action does nothing.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuButtonAction implements ActionListener {
    private PuzzleDialog puzzleDialog;

    MenuButtonAction(PuzzleDialog owner) {
        puzzleDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (puzzleDialog != null) {
            puzzleDialog.onHelpLink(e);
        }
    }
}
