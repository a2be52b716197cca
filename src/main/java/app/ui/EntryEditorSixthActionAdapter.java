/*
 * Passes each ActionEvent it receives, unchanged, to onUpdate on the EntryEditorDialog given to
 * its constructor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntryEditorSixthActionAdapter implements ActionListener
{
  private final EntryEditorDialog dialog;

  EntryEditorSixthActionAdapter(EntryEditorDialog xdialog)
  {
	dialog = xdialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
	  dialog.onUpdate(e);
  }
}
