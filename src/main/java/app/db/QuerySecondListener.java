/*
 * Sends clicks to MainFrame.querySecond; without a secondary connection, the resulting
 * NullPointerException is caught and a message printed.
 */
package app.db;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuerySecondListener implements ActionListener {
    private final MainFrame frame;

    QuerySecondListener(MainFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.querySecond(e);
    }
}
