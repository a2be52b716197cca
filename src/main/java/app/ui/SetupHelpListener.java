/*
 * Forwards each action event to SetupDialog2.onHelpClicked.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetupHelpListener implements ActionListener {
    private final SetupDialog2 target;

    SetupHelpListener(SetupDialog2 target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onHelpClicked(e);}
}
