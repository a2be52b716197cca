/*
 * Passes each action event straight through to the warningPressed method of the editor panel it
 * was built with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorShowWarningRelay implements ActionListener {
    private final PuzzleEditorPanel target;

    EditorShowWarningRelay(PuzzleEditorPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.warningPressed(e);}
}
