/*
 * Forwards each change event, unchanged, to onDuplexSelected on the PrintSetupDialog given at
 * construction; the listener keeps no other state.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OptionsChangeG
    implements ChangeListener
{
    private final PrintSetupDialog owner;

    OptionsChangeG(PrintSetupDialog paramsPoissonAssayService)
    {
        owner = paramsPoissonAssayService;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        owner.onDuplexSelected(changeevent);
    }
}
