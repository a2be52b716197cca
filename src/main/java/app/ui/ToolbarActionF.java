/*
 * Forwards each action event, unchanged, to onHelpAction on the ItemDialog given at construction;
 * the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionF
     implements ActionListener
 {

     private final ItemDialog owner;

     ToolbarActionF(ItemDialog paramsBunnyPageIcon)
     {
         owner = paramsBunnyPageIcon;
     }

     public void actionPerformed(ActionEvent actionevent)
     {
         owner.onHelpAction(actionevent);
     }
 }
