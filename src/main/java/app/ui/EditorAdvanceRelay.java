/*
 * Forwards every action event it receives, unchanged, to the advance method of the editor panel
 * given at construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorAdvanceRelay implements ActionListener {
    private final PuzzleEditorPanel target;

    EditorAdvanceRelay(PuzzleEditorPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.advance(e);}
}
