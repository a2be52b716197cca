/*
 * Passes each key press, together with its dialog, to the static DownloadDialog.firstKeyFor; key
 * releases and typed keys are not handled.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FirstOptionKeyListener extends KeyAdapter {

    private final DownloadDialog target;

    FirstOptionKeyListener(DownloadDialog target) {
        this.target = target;
    }

    public void keyPressed(KeyEvent event) {
        DownloadDialog.firstKeyFor(target, event);
    }
}
