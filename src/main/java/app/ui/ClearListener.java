package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearListener implements ActionListener {
    private RecordPanel recordPanel;

    ClearListener(RecordPanel owner) {
        recordPanel = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (recordPanel != null) {
            recordPanel.onClear(e);
        }
    }
}
