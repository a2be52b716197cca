/*
 * Forwards every action event it receives, unchanged, to the RecordEditDialog's onReset handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetAction2 implements ActionListener {

    private final RecordEditDialog owner;

    ResetAction2(RecordEditDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onReset(e);
    }
}
