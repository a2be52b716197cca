/*
 * Passes each action event to onHelpAction of its SolverDialog; with a null owner the event is
 * dropped.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayBcpE implements ActionListener {
    private SolverDialog solverDialog;

    ActionRelayBcpE(SolverDialog owner) {
        solverDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (solverDialog != null) {
            solverDialog.onHelpAction(e);
        }
    }
}
