/*
 * Each action polls the dialog's worker: while its status is 0 it copies the worker's progress to
 * the dialog; once non-zero it restores the idle look, sets progress to 100, shows an info, error
 * or warning dialog for status 1, 2 or anything else, stops the dialog's timer and disposes the
 * dialog.
 */
package app.ui;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class MainFrameNextListener implements ActionListener {
  private final NumberingDialog target;

  MainFrameNextListener(NumberingDialog adaptee) {
    this.target = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    
   // Without a worker yet, the action does nothing.
   if (NumberingDialog.getWorker(target) == null){
     return;
   }
    
   // a non-zero state means the worker has finished
   if (NumberingDialog.getWorker(target).getStatus()!=0){
		target.getContentPane().remove(target.iconLabel);	
		target.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));		
		target.cancelButton.setEnabled(true);
		target.searchButton.setEnabled(true);
		target.getContentPane().update(target.getContentPane().getGraphics());
		target.updateProgress(100);
		target.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		// Only status 1 also sets progress to -100, resets the dialog's progress to 1 and replaces
		// Launcher.codeTable with a fresh CodeTable.
		if (NumberingDialog.getWorker(target).getStatus() == 1){
		  target.updateProgress(-100);
		  target.showInfoDialog();	          
	 	  NumberingDialog.setProgress(target, 1);
	 	  Launcher.codeTable =  null;
		  Launcher.codeTable = new CodeTable();
		  NumberingDialog.setRunning(target, true);
		  NumberingDialog.getTimer(target).stop();
		  target.dispose();
		  
				
		}else if (NumberingDialog.getWorker(target).getStatus() == 2){
			target.showErrorDialog();
		  	NumberingDialog.setRunning(target, true);
		  	NumberingDialog.getTimer(target).stop();
			target.dispose();
		}else {
		target.showWarningDialog();	
		NumberingDialog.setRunning(target, true);
		NumberingDialog.getTimer(target).stop();
		target.dispose();	
		}  
	}else {
		target.updateProgress(NumberingDialog.getWorker(target).getProgress());
	}  
  }
}
