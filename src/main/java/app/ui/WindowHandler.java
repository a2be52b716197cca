package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowHandler extends WindowAdapter {

    private DistanceMatrixDialog matrixDialog;

    WindowHandler(DistanceMatrixDialog owner) {
        this.matrixDialog = owner;
    }

    public void windowOpened(WindowEvent e) {
        matrixDialog.this_windowOpened(e);
    }

    public void windowClosing(WindowEvent e) {
        matrixDialog.this_windowClosing(e);
    }
}
