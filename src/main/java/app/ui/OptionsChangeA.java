/*
 * Forwards each change event from its source, unchanged, to onZoomSliderChanged on the
 * PrintSetupDialog given at construction; no other state is kept.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OptionsChangeA
     implements ChangeListener
 {

     private final PrintSetupDialog owner;

     OptionsChangeA(PrintSetupDialog paramsPoissonAssayService)
     {
         owner = paramsPoissonAssayService;
     }

     public void stateChanged(ChangeEvent changeevent)
     {
         owner.onZoomSliderChanged(changeevent);
     }
 }
