/*
 * Forwards each action event to onSearch of the EntryManagerDialog it holds; no other method of
 * the dialog is called.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntryManagerOkListener implements ActionListener {

    private final EntryManagerDialog target;

    EntryManagerOkListener(EntryManagerDialog target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onSearch(event);
    }
}
