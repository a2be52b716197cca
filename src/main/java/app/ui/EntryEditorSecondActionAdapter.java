/*
 * Passes each ActionEvent it receives, unchanged, to onClearCell on the EntryEditorDialog held
 * from its constructor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntryEditorSecondActionAdapter implements ActionListener
{
  private final EntryEditorDialog dialog;

  EntryEditorSecondActionAdapter(EntryEditorDialog xdialog)
  {
	dialog = xdialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
	  dialog.onClearCell(e);
  }
}
