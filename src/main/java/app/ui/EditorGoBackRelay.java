/*
 * Forwards every action event it receives, unchanged, to the cancelPressed method of the editor
 * panel given at construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorGoBackRelay implements ActionListener {
    private final PuzzleEditorPanel target;

    EditorGoBackRelay(PuzzleEditorPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.cancelPressed(e);}
}
