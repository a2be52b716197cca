/*
 * Forwards only the window-closing event to DownloadDialog.onWindowClosing; every other window
 * event keeps WindowAdapter's empty handler.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener3 extends WindowAdapter {

    private final DownloadDialog target;

    DialogWindowListener3(DownloadDialog target) {
        this.target = target;
    }

    public void windowClosing(WindowEvent event) {
        target.onWindowClosing(event);
    }
}
