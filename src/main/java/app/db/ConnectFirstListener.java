/*
 * Routes clicks to MainFrame.connectFirst, which creates the primary connection only if none
 * exists yet.
 */
package app.db;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectFirstListener implements ActionListener {
    private final MainFrame frame;

    ConnectFirstListener(MainFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.connectFirst(e);
    }
}
