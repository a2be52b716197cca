/*
 * Passes each ActionEvent it receives, unchanged, to onClear on the ResultEntryDialog given to its
 * constructor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultEntryClearAdapter implements ActionListener
{
  private final ResultEntryDialog dialog;

  ResultEntryClearAdapter(ResultEntryDialog xdialog)
  {
	dialog = xdialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
	  dialog.onClear(e);
  }
}
