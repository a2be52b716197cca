/*
 * Forwards each button action to ComboTablePanel.onSearchClick.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchActionListener2 implements ActionListener {
    private final ComboTablePanel target;

    SearchActionListener2(ComboTablePanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {target.onSearchClick(e);}
}
