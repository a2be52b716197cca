/*
 * Its actionPerformed has an empty body, so an action event changes nothing in the
 * TableEditorDialog it holds.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// its button is hidden and disabled (TableEditorDialog.hideExtraControls)
class AddRowListener implements ActionListener {
    private final TableEditorDialog target;

    AddRowListener(TableEditorDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }
}
