package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpPanelActionStatic implements ActionListener {

    private final CopyProgressDialog owner;

    HelpPanelActionStatic(CopyProgressDialog fileSearchDialog) {
        this.owner = fileSearchDialog;

    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        CopyProgressDialog.refreshProgress(this.owner);
    }
}
