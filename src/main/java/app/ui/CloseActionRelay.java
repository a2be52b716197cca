/*
 * Close handler for two dialog types, with one owner field set per constructor and the other left
 * null.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionRelay implements ActionListener {
    private TableDialog tableDialog;
    private FactorDialog factorDialog;

    CloseActionRelay(TableDialog tableDialog) {
        this.tableDialog = tableDialog;
    }

    CloseActionRelay(FactorDialog factorDialog) {
        this.factorDialog = factorDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A table dialog is closed through the static TableDialog.handleClose, which is passed the
        // dialog, while a factor dialog gets its own onClose; only one branch runs.
        if (tableDialog != null) {
            TableDialog.handleClose(tableDialog, e);
        }
        if (factorDialog != null) {
            factorDialog.onClose(e);
        }
    }
}
