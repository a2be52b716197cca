/*
 * Forwards each mouse click to SetupDialog.onKeyMouseClick; other mouse events use MouseAdapter's
 * empty defaults.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class KeyMouseListener extends MouseAdapter {

    private final SetupDialog owner;

    KeyMouseListener(SetupDialog owner) {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent e) {
        owner.onKeyMouseClick(e);
    }
}
