/*
 * Splits key events for LookupPanel: a press goes to bindKeyListener and a release to
 * updateValueField. The panel therefore handles each keystroke twice, first on press and then on
 * release.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LookupKeyListener extends KeyAdapter {

    private final LookupPanel owner;

    LookupKeyListener(LookupPanel owner) {
        this.owner = owner;
    }

    public void keyPressed(KeyEvent e) {
        owner.bindKeyListener(e);
    }

    public void keyReleased(KeyEvent e) {
        owner.updateValueField(e);
    }
}
