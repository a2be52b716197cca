/*
 * Forwards each change event from its source, unchanged, to onSimplexSelected on the
 * PrintSetupDialog given at construction; no other state is kept.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OptionsChangeH
     implements ChangeListener
 {

     private final PrintSetupDialog owner;

     OptionsChangeH(PrintSetupDialog paramsPoissonAssayService)
     {
         owner = paramsPoissonAssayService;
     }

     public void stateChanged(ChangeEvent changeevent)
     {
         owner.onSimplexSelected(changeevent);
     }
 }
