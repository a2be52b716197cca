/*
 * Passes each action event to the ComboTablePanel it was built with, calling its onClearClick
 * method.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategoryActionListener implements ActionListener {
    private final ComboTablePanel target;

    CategoryActionListener(ComboTablePanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onClearClick(e);}
}
