/*
 * Passes each mouse click, together with its dialog, to the static DownloadDialog.firstMouseFor;
 * all other mouse callbacks keep the adapter's empty defaults.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FirstOptionMouseListener extends MouseAdapter {

    private final DownloadDialog target;

    FirstOptionMouseListener(DownloadDialog target) {
        this.target = target;
    }

    public void mouseClicked(MouseEvent event) {
        DownloadDialog.firstMouseFor(target, event);
    }
}
