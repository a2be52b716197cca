/*
 * Forwards each action event unchanged to onEdit of the EntryDialog2 it was constructed with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditAction implements ActionListener {
    private final EntryDialog2 target;

    EditAction(EntryDialog2 target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onEdit(e);}
}
