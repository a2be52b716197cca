/*
 * Forwards button clicks to MainFrame.handleClose, which closes any open secondary connection,
 * disposes the window and exits.
 */
package app.db;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {
    private final MainFrame frame;

    CloseListener(MainFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.handleClose(e);
    }
}
