/*
 * Relays window opened, closing and closed events to TransferDialog's static forward methods,
 * passing the dialog given at construction together with each event.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TransferDialog_this_windowAdapter extends WindowAdapter {

    private final TransferDialog owner;

    TransferDialog_this_windowAdapter(TransferDialog owner) {
        this.owner = owner;
    }

    public void windowOpened(WindowEvent e) {
        TransferDialog.forwardWindowOpened(owner, e);
    }

    public void windowClosing(WindowEvent e) {
        TransferDialog.forwardWindowClosing(owner, e);
    }

    public void windowClosed(WindowEvent e) {
        TransferDialog.forwardWindowClosed(owner, e);
    }
}
