/*
 * Tests SolverDialog, opened modally through ModalRun. A set of two columns is entered on the
 * board, and a hit count is marked in the first state column. onNextAction then saves the set to
 * the journal as a SavedSet holding the entries and a state mask. One test reopens the dialog to
 * see the set read back, and the mask kept after onHelpAction. The other test marks a count that
 * neither column can give. It checks that a message shows and the dialog stays open, and that the
 * set is still saved with its mask cleared.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import app.data.Journal;
import app.data.SavedSet;
import org.junit.After;
import org.junit.Test;

public class SolverDialogTest {

  // sign 1 in rows 0-2 (rows 0 to 3 of hits), in rows 0-1; sign 1 in rows 2-3, in rows 2-4
  static final long FIRST = EditorRun.column(new String[] {"1", "1", "1", "", "", "", "", "", "", "", "", "", "", "", ""});
  static final long SECOND = EditorRun.column(new String[] {"1", "1", "", "", "", "", "", "", "", "", "", "", "", "", ""});
  static final long THIRD = EditorRun.column(new String[] {"", "", "1", "1", "", "", "", "", "", "", "", "", "", "", ""});
  static final long FOURTH = EditorRun.column(new String[] {"", "", "1", "1", "1", "", "", "", "", "", "", "", "", "", ""});

  @After
  public void close() {
    EditorRun.disposeAll();
  }

  /**
   * Each opening gets its own owner dialog; ModalRun calls open to show the modal SolverDialog.
   */
  private static ModalRun.Opener opener() {
    final JDialog owner = new JDialog();
    return new ModalRun.Opener() {
      public void open() {
        new SolverDialog(owner, true, EditorRun.matches(0, 1, 2, 3, 4), EditorRun.titles(), 1, "");
      }
    };
  }

  // the columns of a set, entered one by one on the board, and a count of hits marked in the first state column
  private static void enterSet(SolverDialog dialog, long first, long second, int markedRow) {
    dialog.grid.board.editor.setValue(first);
    dialog.grid.advance(null);
    dialog.grid.board.editor.setValue(second);
    dialog.grid.advance(null);
    // The mark is saved as bit markedRow of the state mask, so a mark on row 1 saves as 1 << 1.
    dialog.grid.setState(2, markedRow, 0);
  }

  @Test(timeout = 20000)
  public void aSetWithAMarkedCountIsSavedAndReadBack() throws Exception {
    Journal journal = EditorRun.openBet();
    ModalRun.run(opener(), SolverDialog.class, new ModalRun.Job<SolverDialog>() {
      public void run(SolverDialog dialog) {
        enterSet(dialog, FIRST, SECOND, 1);
        dialog.onNextAction(null);
      }
    });

    SavedSet set = (SavedSet) journal.getObject(1, Launcher.ACTION_4, 0);
    assertArrayEquals(new long[] {FIRST, SECOND}, set.getEntries());
    assertArrayEquals(new int[] {1 << 1}, set.getStateMasks());

    ModalRun.run(opener(), SolverDialog.class, new ModalRun.Job<SolverDialog>() {
      public void run(SolverDialog dialog) {
        // Reopened over the same journal, the dialog reloads both columns and the mark.
        assertEquals(2, dialog.grid.getEntryCount());
        assertTrue(dialog.grid.hasActiveState());
        // The saved mask is checked again after this dialog closes; onHelpAction must leave it
        // unchanged.
        dialog.onHelpAction(null);
      }
    });
    assertArrayEquals(new int[] {1 << 1}, ((SavedSet) journal.getObject(1, Launcher.ACTION_4, 0)).getStateMasks());
  }

  // hits counted from the first sign of a column up to its number of rows: 0 hits is out of both
  @Test(timeout = 20000)
  public void aMarkedCountNoColumnOfTheSetCanReachIsDroppedAsACorrection() throws Exception {
    Journal journal = EditorRun.openBet();
    // The modal dialog is opened on a thread of its own, so this thread is free to fetch it with
    // showing and act on it while it stays open.
    Thread opening = new Thread(new Runnable() {
      public void run() {
        try {
          opener().open();
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
    opening.start();
    final SolverDialog dialog = ModalRun.showing(SolverDialog.class);
    // The board is edited on the Swing event thread and the test waits for it.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        enterSet(dialog, THIRD, FOURTH, 0);
      }
    });

    boolean told = EditorRun.closingDialogs(new Runnable() {
      public void run() {
        dialog.onNextAction(null);
      }
    }, dialog);

    // A message appeared and the dialog stayed open, and the set was still saved but with mask 0,
    // the mark dropped.
    assertTrue(told);
    assertTrue(dialog.isShowing());
    SavedSet set = (SavedSet) journal.getObject(1, Launcher.ACTION_4, 0);
    assertArrayEquals(new long[] {THIRD, FOURTH}, set.getEntries());
    assertArrayEquals(new int[] {0}, set.getStateMasks());
  }
}
