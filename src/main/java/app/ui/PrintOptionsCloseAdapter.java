/*
 * Passes each ActionEvent it receives, unchanged, to closeDialog on the PrintOptionsDialog given
 * at construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintOptionsCloseAdapter implements ActionListener
{
  private final PrintOptionsDialog dialog;

  PrintOptionsCloseAdapter(PrintOptionsDialog xdialog)
  {
	  dialog = xdialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
	  dialog.closeDialog(e);
  }
}
