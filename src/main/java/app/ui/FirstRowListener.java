/*
 * Each action event goes to onAddColumn of the TableEditorDialog given at construction; nothing
 * else happens in this listener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstRowListener implements ActionListener {
    private final TableEditorDialog target;

    FirstRowListener(TableEditorDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onAddColumn(e);}
}
