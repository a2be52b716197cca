/*
 * When focus leaves the watched component for the owner's name field and the owner is not adding,
 * focus is sent to the owner's first input instead.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class InputFocusListener extends FocusAdapter
{
  private final EntryEditorDialog owner;


  InputFocusListener(EntryEditorDialog owner)
  {
    this.owner = owner;
  }


  public void focusLost(FocusEvent e)
  {
    if(!EntryEditorDialog.isAdding(owner) && e.getOppositeComponent() != null && e.getOppositeComponent().equals(owner.nameField))
      owner.firstInput.requestFocus();
  }
}
