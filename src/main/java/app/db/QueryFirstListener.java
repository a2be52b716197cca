/*
 * Sends clicks to MainFrame.queryFirst, which queries the primary connection and prints a running
 * row count.
 */
package app.db;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QueryFirstListener implements ActionListener {
    private final MainFrame frame;

    QueryFirstListener(MainFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.queryFirst(e);
    }
}
