package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddListener implements ActionListener {
    private RecordPanel recordPanel;

    AddListener(RecordPanel owner) {
        recordPanel = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (recordPanel != null) {
            recordPanel.onAdd(e);
        }
    }
}
