/*
 * Passes each ActionEvent it receives, unchanged, to onAssign on the EntryEditorDialog held from
 * its constructor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntryEditorSeventhActionAdapter implements ActionListener
{
  private final EntryEditorDialog dialog;

  EntryEditorSeventhActionAdapter(EntryEditorDialog xdialog)
  {
	dialog = xdialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
	  dialog.onAssign(e);
  }
}
