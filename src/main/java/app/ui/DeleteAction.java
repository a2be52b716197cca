/*
 * Forwards each action event straight to the onDelete method of the EntryDialog2 held in target.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteAction implements ActionListener {
    private final EntryDialog2 target;

    DeleteAction(EntryDialog2 target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onDelete(e);}
}
