/*
 * Forwards each action event to HistoryEditDialog.onHelp, holding only the dialog given at
 * construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HistoryEditHelpAdapter implements ActionListener {

    private final HistoryEditDialog owner;

    HistoryEditHelpAdapter(HistoryEditDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onHelp(e);
    }
}
