/*
 * Reacts only when a ResultDialog2 window opens, passing that event to its onWindowClosing
 * handler; all other window events are left to the adapter's empty methods.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// opening sets the focus order
class ResultWindowListener extends WindowAdapter {
    private final ResultDialog2 target;

    ResultWindowListener(ResultDialog2 target) {
        this.target = target;
    }

    @Override
    public void windowOpened(WindowEvent e) {target.onWindowClosing(e);}
}
