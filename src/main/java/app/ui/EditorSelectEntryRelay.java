/*
 * Hands every action event it receives, unchanged, to the selectSetPressed method of the editor
 * panel given at construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorSelectEntryRelay implements ActionListener {
    private final PuzzleEditorPanel target;

    EditorSelectEntryRelay(PuzzleEditorPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.selectSetPressed(e);}
}
