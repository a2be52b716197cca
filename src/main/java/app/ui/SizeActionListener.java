/*
 * Forwards each action event to ComboTablePanel.onRefreshClick.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SizeActionListener implements ActionListener {
    private final ComboTablePanel target;

    SizeActionListener(ComboTablePanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onRefreshClick(e);}
}
