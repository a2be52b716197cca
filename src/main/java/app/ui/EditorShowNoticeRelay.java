/*
 * Hands every action event it receives, unchanged, to the noticePressed method of the editor panel
 * given at construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorShowNoticeRelay implements ActionListener {
    private final PuzzleEditorPanel target;

    EditorShowNoticeRelay(PuzzleEditorPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.noticePressed(e);}
}
