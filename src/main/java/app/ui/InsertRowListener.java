/*
 * Forwards each action event to TableEditorDialog.onConfirmAction; the listener stores only that
 * dialog and does nothing else.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertRowListener implements ActionListener {
    private final TableEditorDialog target;

    InsertRowListener(TableEditorDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onConfirmAction(e);}
}
