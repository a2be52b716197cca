/*
 * Forwards every action event to onExport of the TableEditorDialog given at construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrevEntryListener implements ActionListener {
    private final TableEditorDialog target;

    PrevEntryListener(TableEditorDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onExport(e);}
}
