/*
 * Routes each action event to onDetailsAction of the FileManagerDialog owner fixed when the
 * listener is built.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailsActionListener implements ActionListener {

    private final FileManagerDialog owner;

    DetailsActionListener(FileManagerDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onDetailsAction(e);
    }
}
