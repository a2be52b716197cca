/*
 * Tests PuzzleDialog, which opens itself modally and saves the marked rows of its table2 grid as a
 * PuzzleState under PUZZLE_ACTION in the open journal. Each edit call opens a new dialog that
 * reads the journal as it stands, so a later edit sees what an earlier one saved. Closing brings
 * back the condition as it was when the dialog opened. Saving with no mark removes the condition.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.JDialog;

import app.data.Journal;
import app.data.PuzzleState;
import org.junit.After;
import org.junit.Test;

public class PuzzleDialogTest {

  @After
  public void close() {
    EditorRun.disposeAll();
  }

  // opens the editor as ResultDialog3 does (it shows itself, modal) and runs the job on it
  private static void edit(final ModalRun.Job<PuzzleDialog> job) throws Exception {
    // A new owner for each edit, so each dialog opens under its own window.
    final JDialog owner = new JDialog();
    ModalRun.run(new ModalRun.Opener() {
      public void open() {
        new PuzzleDialog(owner, "", true, EditorRun.matches(0, 1, 2, 3), EditorRun.titles(), 1);
      }
    }, PuzzleDialog.class, job);
  }

  @Test(timeout = 20000)
  public void markedCountsAreSavedAsThePuzzleStateAndReadBack() throws Exception {
    Journal journal = EditorRun.openBet();
    edit(new ModalRun.Job<PuzzleDialog>() {
      public void run(PuzzleDialog dialog) {
        // Row 2 starts at state 1 and row 1 at 0; marking row 2 and saving stores column mask 1<<2
        // with row mask 0.
        assertEquals(1, dialog.table2.states[2]);
        assertEquals(0, dialog.table2.states[1]);
        dialog.table2.markRow(2);
        dialog.onSave(null);
      }
    });

    PuzzleState state = (PuzzleState) journal.getObject(1, Launcher.PUZZLE_ACTION, 0);
    assertEquals(0, state.getRowMask());
    assertEquals(1 << 2, state.getColumnMask());

    edit(new ModalRun.Job<PuzzleDialog>() {
      public void run(PuzzleDialog dialog) {
        // The reopened dialog reads the saved mask and shows row 2 as state 2.
        assertEquals(2, dialog.table2.states[2]);
        dialog.onClose(null);
      }
    });
  }

  @Test(timeout = 20000)
  public void closingPutsBackTheConditionAsItWasAndSavingNoMarkRemovesIt() throws Exception {
    Journal journal = EditorRun.openBet();
    // A stored condition with column mask 1<<2, so that closing has something to put back.
    journal.addObject(new PuzzleState(1, Launcher.PUZZLE_ACTION, 0, 0, 1 << 2, 0, 0));
    edit(new ModalRun.Job<PuzzleDialog>() {
      public void run(PuzzleDialog dialog) {
        // Row 3 is marked and saved, but the close that follows brings the stored mask back to
        // 1<<2.
        dialog.table2.markRow(3);
        dialog.onSave(null);
        dialog.onClose(null);
      }
    });
    assertEquals(1 << 2, ((PuzzleState) journal.getObject(1, Launcher.PUZZLE_ACTION, 0)).getColumnMask());

    edit(new ModalRun.Job<PuzzleDialog>() {
      public void run(PuzzleDialog dialog) {
        assertEquals(2, dialog.table2.states[2]);
        // Unmarking row 2 leaves no mark, so the save removes the PuzzleState.
        dialog.table2.markRow(2);
        dialog.onSave(null);
      }
    });
    assertNull(journal.getObject(1, Launcher.PUZZLE_ACTION, 0));
  }
}
