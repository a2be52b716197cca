/*
 * Passes each action event straight through to the hintPressed method of the editor panel it was
 * built with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorShowHintRelay implements ActionListener {
    private final PuzzleEditorPanel target;

    EditorShowHintRelay(PuzzleEditorPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.hintPressed(e);}
}
