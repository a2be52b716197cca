/*
 * Forwards each change event, unchanged, to onPaperModeChanged on the PrintSetupDialog given at
 * construction; the listener keeps no other state.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OptionsChangeD
    implements ChangeListener
{
    private final PrintSetupDialog owner;

    OptionsChangeD(PrintSetupDialog paramsPoissonAssayService)
    {
        owner = paramsPoissonAssayService;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        owner.onPaperModeChanged(changeevent);
    }
}
