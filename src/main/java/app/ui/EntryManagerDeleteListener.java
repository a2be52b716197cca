/*
 * Routes each action event unchanged to onDelete of the EntryManagerDialog given to the
 * constructor; it keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntryManagerDeleteListener implements ActionListener {

    private final EntryManagerDialog target;

    EntryManagerDeleteListener(EntryManagerDialog target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onDelete(event);
    }
}
