/*
 * Passes each action event to onClearAction of its SolverDialog; with a null owner the event is
 * dropped.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayBcpA implements ActionListener {
    private SolverDialog solverDialog;

    ActionRelayBcpA(SolverDialog owner) {
        solverDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (solverDialog != null) {
            solverDialog.onClearAction(e);
        }
    }
}
