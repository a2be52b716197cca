/*
 * Passes each action event on to ResultDialog.onCloseClicked of the target dialog fixed at
 * construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonAdapter implements ActionListener {
    private final ResultDialog target;

    CloseButtonAdapter(ResultDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onCloseClicked(e);}
}
