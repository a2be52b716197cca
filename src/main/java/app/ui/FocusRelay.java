package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards focus events to the owning ResultEntryDialog.
 */
class FocusRelay extends FocusAdapter {
    
    /**
     * The ResultEntryDialog that owns the focus relay.
     */
    private final ResultEntryDialog owner;
    
    /**
     * Constructs a new FocusRelay associated with an existing ResultEntryDialog.
     * 
     * @param dialog the ResultEntryDialog that receives the focus events.
     */
    FocusRelay(ResultEntryDialog dialog) {
        owner = dialog;
    }
    
    /**
     * Passes along gained focus events.
     * 
     * @param e the gained focus event.
     */
    public void focusGained(FocusEvent e) {
        owner.onTableFocus(e);        
    }

    /**
     * Passes along lost focus events.
     * 
     * @param e the lost focus event.
     */
    public void focusLost(FocusEvent e) {
        owner.onTableFocusLost(e);
    }
    
}
