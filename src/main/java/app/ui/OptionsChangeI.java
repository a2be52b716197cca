/*
 * Forwards each change event from its source, unchanged, to onCollateSelected on the
 * PrintSetupDialog given at construction; no other state is kept.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OptionsChangeI
     implements ChangeListener
 {

     private final PrintSetupDialog owner;

     OptionsChangeI(PrintSetupDialog paramsPoissonAssayService)
     {
         owner = paramsPoissonAssayService;
     }

     public void stateChanged(ChangeEvent changeevent)
     {
         owner.onCollateSelected(changeevent);
     }
 }
