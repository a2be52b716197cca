/*
 * Forwards every action event it receives, unchanged, to the TableEditorDialog's onRemoveEntry
 * handler.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveRowListener implements ActionListener {
    private final TableEditorDialog target;

    RemoveRowListener(TableEditorDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onRemoveEntry(e);}
}
