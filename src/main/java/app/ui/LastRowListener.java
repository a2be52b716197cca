/*
 * Forwards each action event to TableEditorDialog.onRemoveColumn; the listener holds only that
 * dialog.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LastRowListener implements ActionListener {
    private final TableEditorDialog target;

    LastRowListener(TableEditorDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onRemoveColumn(e);}
}
