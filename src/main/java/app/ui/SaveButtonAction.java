package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonAction implements ActionListener {
    private GridDialog gridDialog;

    SaveButtonAction(GridDialog owner) {
        gridDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (gridDialog != null) {
            gridDialog.openStats(e);
        }
    }
}
