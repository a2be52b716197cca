/*
 * Passes each action event to ResultDialog.onHelpClicked; the adapter stores only that dialog and
 * does no work itself.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpButtonAdapter implements ActionListener {
    private final ResultDialog target;

    HelpButtonAdapter(ResultDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onHelpClicked(e);}
}
