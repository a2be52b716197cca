/*
 * Hands each action event, with its GridDialog, to the static GridDialog.dispatchConfirm; nothing
 * is dispatched when the dialog is null.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmButtonAction implements ActionListener {
    private GridDialog gridDialog;

    ConfirmButtonAction(GridDialog owner) {
        gridDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (gridDialog != null) {
            GridDialog.dispatchConfirm(gridDialog, e);
        }
    }
}
