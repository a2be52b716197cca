/*
 * Action listener bound to one DownloadDialog at construction, forwarding every action event to
 * its onStart method.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartActionListener3 implements ActionListener {

    private final DownloadDialog target;

    StartActionListener3(DownloadDialog target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onStart(event);
    }
}
