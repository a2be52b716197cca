/*
 * Gives the folder store a single folder row whose path doesn't exist on disk, enters a name and
 * presses OK. The message that appears is closed, and the dialog must report result 0.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import app.widgets.ChoiceDialog;

// Naming a new data file in one of the data folders.
public class NameEntryDialogTest {

  @After
  public void dropConnection() throws Exception {
    ScriptedStatement.dropFolderStore();
  }

  @Test(timeout = 20000)
  public void aFolderMissingOnDiskIsNotAccepted() throws Exception {
    ScriptedStatement db = new ScriptedStatement(new Object[][] {{"DATA", "/no/such/folder", "", "1"}});
    db.asFolderStore();
    final NameEntryDialog d = new NameEntryDialog(false, false, Launcher.mode);
    d.pathPanel.valueField.setText("X");

    ModalRun.run(new ModalRun.Opener() {
      public void open() {
        // handleOk opens a modal ChoiceDialog, so it runs on ModalRun's thread while the job
        // closes the message on the event thread.
        d.handleOk(null);
      }
    }, ChoiceDialog.class, new ModalRun.Job<ChoiceDialog>() {
      public void run(ChoiceDialog message) {
        message.dispose();
      }
    });
    assertEquals(0, d.getResult());
  }
}
