/*
 * Passes the window-closing event to ConfirmDialog.onWindowEvent; other window events fall to
 * WindowAdapter's empty defaults.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloser extends WindowAdapter {
    private final ConfirmDialog target;

    DialogCloser(ConfirmDialog target) {
        this.target = target;
    }

    @Override
    public void windowClosing(WindowEvent e) {target.onWindowEvent(e);}
}
