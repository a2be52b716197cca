/*
 * Passes each action event to RecordPanel.onDelete of its owner, or drops it when the listener was
 * built with a null panel.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteListener implements ActionListener {
    private RecordPanel recordPanel;

    DeleteListener(RecordPanel owner) {
        recordPanel = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (recordPanel != null) {
            recordPanel.onDelete(e);
        }
    }
}
