/*
 * Passes each ActionEvent it receives, unchanged, to onCancel on the EntryEditorDialog held from
 * its constructor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntryEditorFourthActionAdapter implements ActionListener
{
  private final EntryEditorDialog dialog;

  EntryEditorFourthActionAdapter(EntryEditorDialog xdialog)
  {
	dialog = xdialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
	  dialog.onCancel(e);
  }
}
