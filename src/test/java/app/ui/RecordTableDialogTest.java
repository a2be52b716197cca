/*
 * Tests RecordTableDialog, which receives a flat Vector holding four values per entry. When one
 * entry is broken, the dialog opens modally and lists only that entry; Cancel leaves a result of 1
 * and Enter in the table leaves 0. When nothing is broken, the dialog does not show and its result
 * is 0. Any windows left open are disposed after each test.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Test;

// the list of conditions ResultCollector found broken: kept (0) or taken back (1)
public class RecordTableDialogTest {

  @After
  public void close() {
    EditorRun.disposeAll();
  }

  /**
   * Each entry is four values, and its third value is 0 in passed and 1 in lost. lost is added
   * only when broken is true, so the vector holds 4 or 8 elements.
   */
  private static Vector entries(boolean broken) {
    Vector entries = new Vector();
    Object[] passed = {new Integer(1), new Integer(Launcher.ACTION_4), new Integer(0), ""};
    Object[] lost = {new Integer(1), new Integer(Launcher.ACTION_10), new Integer(1), "3 4"};
    for (Object o : passed) {
      entries.addElement(o);
    }
    if (broken) {
      for (Object o : lost) {
        entries.addElement(o);
      }
    }
    return entries;
  }

  /**
   * ModalRun.run opens the dialog through the opener and hands the opened dialog to the job. The
   * one-element array keeps the dialog so its result can be read after the run returns, since an
   * anonymous class can only capture final locals.
   */
  private static int answer(final ModalRun.Job<RecordTableDialog> job) throws Exception {
    final RecordTableDialog[] shown = new RecordTableDialog[1];
    final JDialog owner = new JDialog();
    ModalRun.run(new ModalRun.Opener() {
      public void open() {
        new RecordTableDialog(owner, entries(true));
      }
    }, RecordTableDialog.class, new ModalRun.Job<RecordTableDialog>() {
      public void run(RecordTableDialog dialog) throws Exception {
        shown[0] = dialog;
        // Of the two entries, only the one whose third value is 1 is listed, and its fourth value
        // "3 4" appears in column 2.
        assertEquals(1, dialog.table.getRowCount());
        assertEquals("3 4", dialog.table.getValueAt(0, 2));
        job.run(dialog);
      }
    });
    return shown[0].getResult();
  }

  @Test(timeout = 20000)
  public void brokenConditionsAreListedAndCancelTakesTheChoiceBack() throws Exception {
    assertEquals(1, answer(new ModalRun.Job<RecordTableDialog>() {
      public void run(RecordTableDialog dialog) {
        dialog.cancelButton.doClick();
      }
    }));
    assertEquals(0, answer(new ModalRun.Job<RecordTableDialog>() {
      public void run(RecordTableDialog dialog) {
        dialog.onKeyPressed(new KeyEvent(dialog.table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
      }
    }));
  }

  @Test(timeout = 20000)
  public void withNothingBrokenItDoesNotOpen() {
    // Built directly rather than through ModalRun, because with nothing broken the constructor is
    // expected to return without showing the dialog.
    RecordTableDialog dialog = new RecordTableDialog(new JDialog(), entries(false));
    assertFalse(dialog.isShowing());
    assertEquals(0, dialog.getResult());
  }
}
