/*
 * Tests PuzzleEditDialog, whose table0 grid marks are saved as a puzzle in the open journal.
 * Without a level, the marks go in as a SavedPuzzle under ACTION_10. When a level and group are
 * given, they go in as a SavedPuzzleB under ACTION_25, keyed by that level. Each run opens a new
 * dialog through ModalRun and passes it to the job, so a second run reads what the first one
 * saved.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import javax.swing.JDialog;

import app.data.Journal;
import app.data.SavedPuzzle;
import app.data.SavedPuzzleB;
import org.junit.After;
import org.junit.Test;

public class PuzzleEditDialogTest {

  @After
  public void close() {
    EditorRun.disposeAll();
  }

  @Test(timeout = 20000)
  public void markedHintsAreSavedAsThePuzzleAndReadBack() throws Exception {
    Journal journal = EditorRun.openBet();
    final JDialog owner = new JDialog();
    // The same opener serves both runs below, and each run builds a new dialog from the journal.
    ModalRun.Opener opener = new ModalRun.Opener() {
      public void open() {
        new PuzzleEditDialog(owner, "", true, EditorRun.matches(0, 1, 2, 3), EditorRun.titles(), 1, Launcher.ACTION_10);
      }
    };
    ModalRun.run(opener, PuzzleEditDialog.class, new ModalRun.Job<PuzzleEditDialog>() {
      public void run(PuzzleEditDialog dialog) {
        // Row 1 starts at state 1; toggling it and pressing OK saves mask0 as 1<<1, with the other
        // masks 0.
        assertEquals(1, dialog.table0.states[1]);
        dialog.table0.toggle(1);
        dialog.onOk(null);
      }
    });

    SavedPuzzle puzzle = (SavedPuzzle) journal.getObject(1, Launcher.ACTION_10, 0);
    assertEquals(1 << 1, puzzle.getMask0());
    assertEquals(0, puzzle.getMask1() | puzzle.getMask2() | puzzle.getMask3());

    ModalRun.run(opener, PuzzleEditDialog.class, new ModalRun.Job<PuzzleEditDialog>() {
      public void run(PuzzleEditDialog dialog) {
        // Reopened, row 1 reads back as 2; cancelling leaves the stored mask as it was.
        assertEquals(2, dialog.table0.states[1]);
        dialog.onCancel(null);
      }
    });
    assertEquals(1 << 1, ((SavedPuzzle) journal.getObject(1, Launcher.ACTION_10, 0)).getMask0());
  }

  // EntryDialog2 opens it for one level of a group of matches and shows it itself
  @Test(timeout = 20000)
  public void aLevelsPuzzleIsKeptUnderItsLevelWithTheGroupsMatches() throws Exception {
    Journal journal = EditorRun.openBet();
    final JDialog owner = new JDialog();
    ModalRun.run(new ModalRun.Opener() {
      public void open() {
        // This constructor does not show the dialog itself, so show() is called here.
        new PuzzleEditDialog(owner, "", true, EditorRun.matches(0, 1, 2, 3), EditorRun.titles(), 1, 2, 1, Launcher.ACTION_25).show();
      }
    }, PuzzleEditDialog.class, new ModalRun.Job<PuzzleEditDialog>() {
      public void run(PuzzleEditDialog dialog) {
        dialog.table0.toggle(1);
        dialog.onOk(null);
      }
    });

    // The SavedPuzzleB is read through getValue with level 2; its group mask 0xF covers matches
    // 0-3.
    SavedPuzzleB puzzle = (SavedPuzzleB) journal.getValue(1, Launcher.ACTION_25, 2, 0);
    assertEquals(2, puzzle.getLevel());
    assertEquals(0xF, puzzle.getGroupMask());
    assertEquals(1 << 1, puzzle.getMask0());
  }
}
