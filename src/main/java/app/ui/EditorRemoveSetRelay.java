/*
 * Passes each action event straight through to the removeSetPressed method of the editor panel it
 * was built with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorRemoveSetRelay implements ActionListener {
    private final PuzzleEditorPanel target;

    EditorRemoveSetRelay(PuzzleEditorPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.removeSetPressed(e);}
}
