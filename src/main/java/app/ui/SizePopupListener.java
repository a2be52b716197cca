/*
 * Tells ComboTablePanel when a popup menu is about to open (onPopupOpening) and about to close
 * (onPopupClosing).
 */
package app.ui;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class SizePopupListener implements PopupMenuListener {
    private final ComboTablePanel target;

    SizePopupListener(ComboTablePanel target) {
        this.target = target;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {target.onPopupOpening(e);}

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {target.onPopupClosing(e);}

    /**
     * A cancelled popup calls nothing here.
     */
    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {}
}
