/*
 * Focus listener that hands every focus-lost event to the PuzzleEditorPanel's focusGrid method and
 * ignores focus-gained events.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostAdapter extends FocusAdapter {
    private final PuzzleEditorPanel handler;

    FocusLostAdapter(PuzzleEditorPanel handler) {
        this.handler = handler;
    }

    public void focusLost(FocusEvent e) {
        handler.focusGrid(e);
    }
}
