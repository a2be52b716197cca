/*
 * Passes each action event to onCancelAction of its SolverDialog; with a null owner the event is
 * dropped.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayBcpC implements ActionListener {
    private SolverDialog solverDialog;

    ActionRelayBcpC(SolverDialog owner) {
        solverDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (solverDialog != null) {
            solverDialog.onCancelAction(e);
        }
    }
}
