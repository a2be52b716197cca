/*
 * Forwards each action event to SetupDialog2.onConfirmClicked.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetupOkListener implements ActionListener {
    private final SetupDialog2 target;

    SetupOkListener(SetupDialog2 target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onConfirmClicked(e);}
}
