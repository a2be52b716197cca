/*
 * Passes each action event to ResultEntryDialog.onRefresh; the listener stores only that dialog
 * and does nothing else.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemActionListener implements ActionListener {

    private final ResultEntryDialog target;

    ItemActionListener(ResultEntryDialog target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onRefresh(event);
    }
}
