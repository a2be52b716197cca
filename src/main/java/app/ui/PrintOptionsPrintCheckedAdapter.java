/*
 * Passes each ActionEvent it receives, unchanged, to onPrint on the PrintOptionsDialog held from
 * its constructor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintOptionsPrintCheckedAdapter implements ActionListener
{
  private final PrintOptionsDialog dialog;

  PrintOptionsPrintCheckedAdapter(PrintOptionsDialog xdialog)
  {
	  dialog = xdialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
	  dialog.onPrint(e);
  }
}
