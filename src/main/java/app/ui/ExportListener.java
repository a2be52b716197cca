/*
 * Built for either a TableEditorDialog or a MainFrame, leaving the other field null. An action
 * event calls saveCache on the dialog or onDelete on the frame, whichever one was given, and
 * passes the event unchanged.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportListener implements ActionListener {
    private TableEditorDialog tableEditorDialog;
    private MainFrame mainFrame;

    ExportListener(TableEditorDialog tableEditorDialog) {
        this.tableEditorDialog = tableEditorDialog;
    }

    ExportListener(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (tableEditorDialog != null) {
            tableEditorDialog.saveCache(e);
        }
        if (mainFrame != null) {
            mainFrame.onDelete(e);
        }
    }
}
