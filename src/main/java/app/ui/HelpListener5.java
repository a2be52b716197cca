/*
 * Forwards each action event to SavedRecordDialog.onHelp; the listener stores only that dialog.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpListener5 implements ActionListener {

    private final SavedRecordDialog owner;

    HelpListener5(SavedRecordDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onHelp(e);
    }
}
