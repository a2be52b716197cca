/*
 * Passes window activation and closing to the SolverDialog given at construction; each handler
 * does nothing if that dialog was null.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowHandler2 extends WindowAdapter {
    private SolverDialog solverDialog;

    WindowHandler2(SolverDialog owner) {
        solverDialog = owner;
    }

    public void windowActivated(WindowEvent e) {
        if (solverDialog != null) {
            solverDialog.onWindowActivated(e);
        }
    }

    public void windowClosing(WindowEvent e) {
        if (solverDialog != null) {
            solverDialog.onWindowClosing(e);
        }
    }
}
