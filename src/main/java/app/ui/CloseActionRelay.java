package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionRelay implements ActionListener {
    private TableDialog tableDialog;

    CloseActionRelay(TableDialog tableDialog) {
        this.tableDialog = tableDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (tableDialog != null) {
            TableDialog.handleClose(tableDialog, e);
        }
    }
}
