/*
 * Receives the action of a button but does nothing with it. The dialog it stores is never read in
 * this class.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// its button is hidden and disabled (TableEditorDialog.hideExtraControls)
class MoveLeftListener implements ActionListener {
    private final TableEditorDialog target;

    MoveLeftListener(TableEditorDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }
}
