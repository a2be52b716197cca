/*
 * Forwards each action event to the onNoopG method of the EntryDialog2 held in target.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DownAction implements ActionListener {
    private final EntryDialog2 target;

    DownAction(EntryDialog2 target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onNoopG(e);}
}
