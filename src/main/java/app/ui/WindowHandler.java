/*
 * Routes window opened and closing events to whichever dialog its constructor received: the
 * FolderDialog's handlers, or else the DistanceMatrixDialog's this_window methods.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowHandler extends WindowAdapter {

    private DistanceMatrixDialog matrixDialog;
    private FolderDialog folderDialog;

    WindowHandler(DistanceMatrixDialog owner) {
        this.matrixDialog = owner;
    }

    WindowHandler(FolderDialog owner) {
        this.folderDialog = owner;
    }

    public void windowOpened(WindowEvent e) {
        if (folderDialog != null) {
            folderDialog.onWindowOpened(e);
            return;
        }
        // Reached only when built with a DistanceMatrixDialog, since the FolderDialog branch
        // returns first.
        matrixDialog.this_windowOpened(e);
    }

    public void windowClosing(WindowEvent e) {
        if (folderDialog != null) {
            folderDialog.onWindowClosing(e);
            return;
        }
        matrixDialog.this_windowClosing(e);
    }
}
