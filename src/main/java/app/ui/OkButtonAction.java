/*
 * Sends button actions through the static GridDialog.dispatchRemove, together with its owner.
 * While the owner is null, it does nothing.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonAction implements ActionListener {
    private GridDialog gridDialog;

    OkButtonAction(GridDialog owner) {
        gridDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (gridDialog != null) {
            GridDialog.dispatchRemove(gridDialog, e);
        }
    }
}
