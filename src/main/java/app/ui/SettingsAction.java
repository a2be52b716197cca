/*
 * Forwards an action event to PuzzleEditDialog.onSettings and does nothing when no dialog was
 * given.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsAction implements ActionListener {
    private PuzzleEditDialog puzzleEditDialog;

    SettingsAction(PuzzleEditDialog owner) {
        puzzleEditDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (puzzleEditDialog != null) {
            puzzleEditDialog.onSettings(e);
        }
    }
}
