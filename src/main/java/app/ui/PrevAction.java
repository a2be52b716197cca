/*
 * Sends every action event to onNoopD of the EntryDialog2 passed to the constructor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrevAction implements ActionListener {
    private final EntryDialog2 target;

    PrevAction(EntryDialog2 target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onNoopD(e);}
}
