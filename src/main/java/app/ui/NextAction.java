/*
 * Passes every action event to the dialog's onNoopE handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextAction implements ActionListener {
    private final EntryDialog2 target;

    NextAction(EntryDialog2 target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onNoopE(e);}
}
