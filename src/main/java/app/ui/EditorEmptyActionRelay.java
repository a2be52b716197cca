/*
 * Passes each action event straight through to the emptyActionPressed method of the editor panel
 * it was built with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorEmptyActionRelay implements ActionListener {
    private final PuzzleEditorPanel target;

    EditorEmptyActionRelay(PuzzleEditorPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.emptyActionPressed(e);}
}
