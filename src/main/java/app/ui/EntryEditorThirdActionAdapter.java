/*
 * Passes each ActionEvent it receives, unchanged, to onClearAll on the EntryEditorDialog held from
 * its constructor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntryEditorThirdActionAdapter implements ActionListener
{
  private final EntryEditorDialog dialog;

  EntryEditorThirdActionAdapter(EntryEditorDialog xdialog)
  {
	dialog = xdialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
	  dialog.onClearAll(e);
  }
}
