/*
 * Forwards each action event to SetupDialog2.onResetClicked.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetupClearListener implements ActionListener {
    private final SetupDialog2 target;

    SetupClearListener(SetupDialog2 target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onResetClicked(e);}
}
