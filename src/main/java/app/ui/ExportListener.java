package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportListener implements ActionListener {
    private TableEditorDialog tableEditorDialog;

    ExportListener(TableEditorDialog tableEditorDialog) {
        this.tableEditorDialog = tableEditorDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (tableEditorDialog != null) {
            tableEditorDialog.saveCache(e);
        }
    }
}
