package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Test;

// The details of a data file (DocumentDialog, ItemDialog, SetupDialog). Loading a named file
// stops at the hidden path separator, so the loaded file here is the in-memory one.
public class DetailDialogTest {

  private final JDialog owner = new JDialog();

  @After
  public void tearDown() {
    Launcher.license = null;
    owner.dispose();
  }

  @Test(timeout = 20000)
  public void showsTheNotesBetsAndPagesOfTheFile() throws Exception {
    ModalRun.run(new ModalRun.Opener() {
      public void open() {
        new DetailDialog(owner, true, "", "");
      }
    }, DetailDialog.class, new ModalRun.Job<DetailDialog>() {
      public void run(DetailDialog d) {
        assertEquals("", d.betsField.getText()); // no file of that name

        d.journal = PrintFixtures.currentFile(new long[10], 6);
        d.journal.header.setNotes("notes");
        d.showDetails();
        assertEquals("notes", d.notesField.getText());
        assertEquals(app.widgets.Formatter.format(10), d.betsField.getText());
        assertEquals(app.widgets.Formatter.format(6), d.fillerField.getText());
        assertEquals("2", d.pagesField.getText());

        d.closeButton.doClick();
        assertFalse(d.isShowing());
      }
    });
  }
}
