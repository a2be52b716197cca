/*
 * Hands each action event, together with the GridDialog it was built for, to the static
 * GridDialog.dispatchClear; with a null dialog the event is dropped.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetButtonAction implements ActionListener {
    private GridDialog gridDialog;

    ResetButtonAction(GridDialog owner) {
        gridDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (gridDialog != null) {
            GridDialog.dispatchClear(gridDialog, e);
        }
    }
}
