/*
 * Routes action events to the static GridDialog.dispatchSkip together with the owning dialog; the
 * null check drops events when no owner was given.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrevButtonAction implements ActionListener {
    private GridDialog gridDialog;

    PrevButtonAction(GridDialog owner) {
        gridDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (gridDialog != null) {
            GridDialog.dispatchSkip(gridDialog, e);
        }
    }
}
