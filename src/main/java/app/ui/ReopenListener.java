/*
 * Forwards every action event it receives, unchanged, to the SavedRecordDialog's onClose handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReopenListener implements ActionListener {

    private final SavedRecordDialog owner;

    ReopenListener(SavedRecordDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onClose(e);
    }
}
