/*
 * Forwards each change event, unchanged, to onOrientationChanged on the PrintSetupDialog given at
 * construction; the listener keeps no other state.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OptionsChangeE
    implements ChangeListener
{
    private final PrintSetupDialog owner;

    OptionsChangeE(PrintSetupDialog paramsPoissonAssayService)
    {
        owner = paramsPoissonAssayService;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        owner.onOrientationChanged(changeevent);
    }
}
