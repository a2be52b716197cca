/*
 * Hands every action event it receives, unchanged, to the deletePressed method of the editor panel
 * given at construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorDeleteActionRelay implements ActionListener {
    private final PuzzleEditorPanel target;

    EditorDeleteActionRelay(PuzzleEditorPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.deletePressed(e);}
}
