package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// opening sets the focus order; closing the window keeps the saved record as it was
class SetupWindowListener extends WindowAdapter {
    private final SetupDialog2 target;

    SetupWindowListener(SetupDialog2 target) {
        this.target = target;
    }

    @Override
    public void windowOpened(WindowEvent e) {target.onWindowClosing(e);}

    @Override
    public void windowClosing(WindowEvent e) {target.onWindowClosed(e);}
}
