/*
 * Forwards a button's action event to RecordEditDialog.onSave.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAction implements ActionListener {

    private final RecordEditDialog owner;

    SaveAction(RecordEditDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onSave(e);
    }
}
