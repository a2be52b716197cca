/*
 * Passes each action event on to onEdit of the SavedRecordDialog it holds, and does nothing else.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditListener implements ActionListener {

    private final SavedRecordDialog owner;

    EditListener(SavedRecordDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onEdit(e);
    }
}
