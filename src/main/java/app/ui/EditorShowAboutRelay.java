/*
 * Passes each action event straight through to the aboutPressed method of the editor panel it was
 * built with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorShowAboutRelay implements ActionListener {
    private final PuzzleEditorPanel target;

    EditorShowAboutRelay(PuzzleEditorPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.aboutPressed(e);}
}
