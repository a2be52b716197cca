/*
 * Forwards each action event, unchanged, to onConfirm on the ChoiceDialog given at construction;
 * the listener keeps no other state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterPanelActionA
    implements ActionListener
{
    private final ChoiceDialog owner;

    FilterPanelActionA(ChoiceDialog paramsFlowerPicker)
    {
        owner = paramsFlowerPicker;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onConfirm(actionevent);
    }
}
