/*
 * Passes each ActionEvent it receives, unchanged, to onDelete on the EntryEditorDialog given to
 * its constructor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntryEditorFifthActionAdapter implements ActionListener
{
  private final EntryEditorDialog dialog;

  EntryEditorFifthActionAdapter(EntryEditorDialog xdialog)
  {
	dialog = xdialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
	  dialog.onDelete(e);
  }
}
