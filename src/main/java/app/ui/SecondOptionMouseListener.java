/*
 * Hands each mouse click, together with its dialog, to the static DownloadDialog.secondMouseFor.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SecondOptionMouseListener extends MouseAdapter {

    private final DownloadDialog target;

    SecondOptionMouseListener(DownloadDialog target) {
        this.target = target;
    }

    public void mouseClicked(MouseEvent event) {
        DownloadDialog.secondMouseFor(target, event);
    }
}
