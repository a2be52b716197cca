/*
 * Action listener that passes each action event on to the saved record dialog's onView method.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewListener implements ActionListener {

    private final SavedRecordDialog owner;

    ViewListener(SavedRecordDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onView(e);
    }
}
