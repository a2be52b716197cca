/*
 * Passes each action event to onNextAction of its SolverDialog; with a null owner the event is
 * dropped.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayBcpB implements ActionListener {
    private SolverDialog solverDialog;

    ActionRelayBcpB(SolverDialog owner) {
        solverDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (solverDialog != null) {
            solverDialog.onNextAction(e);
        }
    }
}
