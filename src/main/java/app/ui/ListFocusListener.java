/*
 * Forwards each action event to SavedRecordDialog.onClear; the listener stores only that dialog.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListFocusListener implements ActionListener {

    private final SavedRecordDialog owner;

    ListFocusListener(SavedRecordDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onClear(e);
    }
}
