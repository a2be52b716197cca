/*
 * Routes clicks to MainFrame.connectSecond, which creates the secondary connection only if none
 * exists yet.
 */
package app.db;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectSecondListener implements ActionListener {
    private final MainFrame frame;

    ConnectSecondListener(MainFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.connectSecond(e);
    }
}
