/*
 * Passes each action event to the EntryDialog2 it was built with, calling its onClear.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearAction implements ActionListener {
    private final EntryDialog2 target;

    ClearAction(EntryDialog2 target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onClear(e);}
}
