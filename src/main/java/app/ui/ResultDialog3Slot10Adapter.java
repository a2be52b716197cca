/*
 * Passes every action event from its button straight to the ResultDialog3's onOpenSlot5 handler,
 * unchanged.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultDialog3Slot10Adapter implements ActionListener {
    private final ResultDialog3 target;

    ResultDialog3Slot10Adapter(ResultDialog3 target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onOpenSlot5(e);}
}
