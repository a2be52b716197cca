/*
 * Action listener bound to a TableEditorDialog whose actionPerformed body is empty, so its events
 * reach no handler and change nothing.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// its button is hidden and disabled (TableEditorDialog.hideExtraControls)
class DeleteCellListener implements ActionListener {
    private final TableEditorDialog target;

    DeleteCellListener(TableEditorDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }
}
