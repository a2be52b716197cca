/*
 * Passes each action event to onAdd of the SavedRecordDialog it was built with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddListener2 implements ActionListener {

    private final SavedRecordDialog owner;

    AddListener2(SavedRecordDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onAdd(e);
    }
}
