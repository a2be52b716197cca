package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpButtonAction implements ActionListener {
    private GridDialog gridDialog;

    HelpButtonAction(GridDialog owner) {
        gridDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (gridDialog != null) {
            GridDialog.dispatchHelp(gridDialog, e);
        }
    }
}
