/*
 * Forwards every action event it receives, unchanged, to the helpPressed method of the editor
 * panel given at construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorShowHelpRelay implements ActionListener {
    private final PuzzleEditorPanel target;

    EditorShowHelpRelay(PuzzleEditorPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.helpPressed(e);}
}
