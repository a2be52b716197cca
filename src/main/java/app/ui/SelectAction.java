/*
 * Forwards an action event to EntryDialog2.onRemove and does nothing when no dialog was given.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAction implements ActionListener {
    private EntryDialog2 entryDialog2;

    SelectAction(EntryDialog2 entryDialog2) {
        this.entryDialog2 = entryDialog2;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (entryDialog2 != null) {
            entryDialog2.onRemove(e);
        }
    }
}
