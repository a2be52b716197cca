/*
 * Window adapter bound to one RecordEditDialog, passing both the window opened and the closing
 * events to its matching handlers.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowHandler3 extends WindowAdapter {

    private final RecordEditDialog owner;

    WindowHandler3(RecordEditDialog owner) {
        this.owner = owner;
    }

    public void windowOpened(WindowEvent e) {
        owner.onWindowOpened(e);
    }

    public void windowClosing(WindowEvent e) {
        owner.onWindowClosing(e);
    }
}
