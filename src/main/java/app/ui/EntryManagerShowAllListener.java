/*
 * Forwards each action event to onShowAll of the EntryManagerDialog given at construction, passing
 * the event along without changing it.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntryManagerShowAllListener implements ActionListener {

    private final EntryManagerDialog target;

    EntryManagerShowAllListener(EntryManagerDialog target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onShowAll(event);
    }
}
