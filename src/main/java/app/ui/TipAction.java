/*
 * Action listener that passes each action event on to the EntryDialog2's onNew method.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TipAction implements ActionListener {
    private final EntryDialog2 target;

    TipAction(EntryDialog2 target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onNew(e);}
}
