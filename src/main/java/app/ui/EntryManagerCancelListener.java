/*
 * Routes each action event to onCancel of its EntryManagerDialog; the window listener calls the
 * same method with a null event.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntryManagerCancelListener implements ActionListener {

    private final EntryManagerDialog target;

    EntryManagerCancelListener(EntryManagerDialog target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onCancel(event);
    }
}
