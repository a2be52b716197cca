/*
 * Hands each action event to HistoryEditDialog.onCancel; the adapter keeps only the dialog and
 * leaves all handling to it.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HistoryEditCancelAdapter implements ActionListener {

    private final HistoryEditDialog owner;

    HistoryEditCancelAdapter(HistoryEditDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onCancel(e);
    }
}
