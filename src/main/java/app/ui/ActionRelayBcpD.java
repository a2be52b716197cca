/*
 * Passes each action event to onOkAction of its SolverDialog; with a null owner the event is
 * dropped.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayBcpD implements ActionListener {
    private SolverDialog solverDialog;

    ActionRelayBcpD(SolverDialog owner) {
        solverDialog = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (solverDialog != null) {
            solverDialog.onOkAction(e);
        }
    }
}
