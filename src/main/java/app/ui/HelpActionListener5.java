/*
 * Forwards each action event to DownloadDialog.onHelp; the dialog passed in at construction
 * receives every event.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpActionListener5 implements ActionListener {

    private final DownloadDialog target;

    HelpActionListener5(DownloadDialog target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onHelp(event);
    }
}
