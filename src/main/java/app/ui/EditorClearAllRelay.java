/*
 * Passes each action event straight through to the resetPressed method of the editor panel it was
 * built with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorClearAllRelay implements ActionListener {
    private final PuzzleEditorPanel target;

    EditorClearAllRelay(PuzzleEditorPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.resetPressed(e);}
}
