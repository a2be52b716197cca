/*
 * Passes each action event to onAdd of the EntryDialog2 it was built with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddAction implements ActionListener {
    private final EntryDialog2 target;

    AddAction(EntryDialog2 target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onAdd(e);}
}
