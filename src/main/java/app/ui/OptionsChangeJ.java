/*
 * Forwards each change event, unchanged, to onUncollateSelected on the PrintSetupDialog given at
 * construction; the listener keeps no other state.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OptionsChangeJ
    implements ChangeListener
{
    private final PrintSetupDialog owner;

    OptionsChangeJ(PrintSetupDialog paramsPoissonAssayService)
    {
        owner = paramsPoissonAssayService;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        owner.onUncollateSelected(changeevent);
    }
}
