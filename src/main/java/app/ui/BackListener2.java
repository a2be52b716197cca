/*
 * Passes each action event to onReset of the SavedRecordDialog it was built with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackListener2 implements ActionListener {

    private final SavedRecordDialog owner;

    BackListener2(SavedRecordDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onReset(e);
    }
}
