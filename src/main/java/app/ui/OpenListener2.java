/*
 * Passes every action event to the saved record dialog's onConfirm handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenListener2 implements ActionListener {

    private final SavedRecordDialog owner;

    OpenListener2(SavedRecordDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onConfirm(e);
    }
}
