/*
 * Forwards each action event to SetupDialog2.onCancelClicked.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetupExitListener implements ActionListener {
    private final SetupDialog2 target;

    SetupExitListener(SetupDialog2 target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onCancelClicked(e);}
}
