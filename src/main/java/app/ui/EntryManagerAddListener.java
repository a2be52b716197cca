/*
 * Sends every action event straight to onAdd of the EntryManagerDialog it was built with, adding
 * nothing of its own.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntryManagerAddListener implements ActionListener {

    private final EntryManagerDialog target;

    EntryManagerAddListener(EntryManagerDialog target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onAdd(event);
    }
}
