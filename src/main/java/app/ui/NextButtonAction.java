/*
 * Sends button actions through the static GridDialog.dispatchNext, together with its owner. While
 * the owner is null, it does nothing.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextButtonAction implements ActionListener {
    private GridDialog gridDialog;

    NextButtonAction(GridDialog owner) {
        gridDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (gridDialog != null) {
            GridDialog.dispatchNext(gridDialog, e);
        }
    }
}
