/*
 * Forwards each change event from its source, unchanged, to onOffsetSliderChanged on the
 * PrintSetupDialog given at construction; no other state is kept.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OptionsChangeB
     implements ChangeListener
 {

     private final PrintSetupDialog owner;

     OptionsChangeB(PrintSetupDialog paramsPoissonAssayService)
     {
         owner = paramsPoissonAssayService;
     }

     public void stateChanged(ChangeEvent changeevent)
     {
         owner.onOffsetSliderChanged(changeevent);
     }
 }
