/*
 * Passes each action event to the DownloadDialog it was built with, calling its onCancel method
 * unchanged.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener6 implements ActionListener {

    private final DownloadDialog target;

    CancelActionListener6(DownloadDialog target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onCancel(event);
    }
}
