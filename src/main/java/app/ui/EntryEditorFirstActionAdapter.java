/*
 * Passes each ActionEvent it receives, unchanged, to onSave on the EntryEditorDialog given to its
 * constructor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntryEditorFirstActionAdapter implements ActionListener
{
  private final EntryEditorDialog dialog;

  EntryEditorFirstActionAdapter(EntryEditorDialog xdialog)
  {
	dialog = xdialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
	  dialog.onSave(e);
  }
}
