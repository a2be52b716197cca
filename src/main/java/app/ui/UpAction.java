/*
 * Action listener that passes each action event on to the EntryDialog2's onNoopF method.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpAction implements ActionListener {
    private final EntryDialog2 target;

    UpAction(EntryDialog2 target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onNoopF(e);}
}
