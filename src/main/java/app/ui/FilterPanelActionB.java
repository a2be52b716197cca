/*
 * Forwards each action event, unchanged, to onCancel on the ChoiceDialog given at construction;
 * the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterPanelActionB
    implements ActionListener
{
    private final ChoiceDialog owner;

     FilterPanelActionB(ChoiceDialog paramsFlowerPicker)
     {
         owner = paramsFlowerPicker;
     }

     public void actionPerformed(ActionEvent actionevent)
     {
         owner.onCancel(actionevent);
     }
 }
