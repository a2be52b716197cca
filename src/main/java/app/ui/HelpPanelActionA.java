package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpPanelActionA implements ActionListener {

    private final CopyProgressDialog owner;

    HelpPanelActionA(CopyProgressDialog fileSearchDialog) {
        this.owner = fileSearchDialog;

    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.onCancel(actionEvent);
    }
}
