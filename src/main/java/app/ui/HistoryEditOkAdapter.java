/*
 * Forwards each action event to HistoryEditDialog.onOk, holding only the dialog it was created
 * with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HistoryEditOkAdapter implements ActionListener {

    private final HistoryEditDialog owner;

    HistoryEditOkAdapter(HistoryEditDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onOk(e);
    }
}
