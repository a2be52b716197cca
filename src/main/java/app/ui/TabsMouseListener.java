/*
 * Mouse adapter that reacts only to clicks, passing each one to the combo table panel's
 * onTabsClicked method.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TabsMouseListener extends MouseAdapter {
    private final ComboTablePanel target;

    TabsMouseListener(ComboTablePanel target) {
        this.target = target;
    }

    @Override
    public void mouseClicked(MouseEvent e) {target.onTabsClicked(e);}
}
