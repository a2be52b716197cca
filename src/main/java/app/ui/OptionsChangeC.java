/*
 * Forwards each change event from its source, unchanged, to onPrintModeChanged on the
 * PrintSetupDialog given at construction; no other state is kept.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OptionsChangeC
     implements ChangeListener
 {

     private final PrintSetupDialog owner;

     OptionsChangeC(PrintSetupDialog paramsPoissonAssayService)
     {
         owner = paramsPoissonAssayService;
     }

     public void stateChanged(ChangeEvent changeevent)
     {
         owner.onPrintModeChanged(changeevent);
     }
 }
