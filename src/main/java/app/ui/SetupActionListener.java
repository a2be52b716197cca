/*
 * Forwards each action event to SetupDialog2.onSaveClicked.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetupActionListener implements ActionListener {
    private final SetupDialog2 target;

    SetupActionListener(SetupDialog2 target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onSaveClicked(e);}
}
