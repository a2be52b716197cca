/*
 * Hands each key press, together with its dialog, to the static DownloadDialog.secondKeyFor.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SecondOptionKeyListener extends KeyAdapter {

    private final DownloadDialog target;

    SecondOptionKeyListener(DownloadDialog target) {
        this.target = target;
    }

    public void keyPressed(KeyEvent event) {
        DownloadDialog.secondKeyFor(target, event);
    }
}
