/*
 * Forwards each action event to RecordEditDialog.onLookup; the listener stores only that dialog.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LookupAction implements ActionListener {

    private final RecordEditDialog owner;

    LookupAction(RecordEditDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onLookup(e);
    }
}
