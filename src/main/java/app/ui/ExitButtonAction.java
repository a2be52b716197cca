package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitButtonAction implements ActionListener {
    private GridDialog gridDialog;

    ExitButtonAction(GridDialog owner) {
        gridDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (gridDialog != null) {
            GridDialog.dispatchCancel(gridDialog, e);
        }
    }
}
