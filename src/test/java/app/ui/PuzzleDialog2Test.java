/*
 * Tests PuzzleDialog2, which edits counts of X and 2 over matches 0-3 through several state grids.
 * On apply it saves them into the open journal, either as a RowSavedState under ACTION_1 or as a
 * RowSavedStateV1 pair list under ACTION_2. Each call to dialog() builds a new dialog from the
 * journal as it stands, so a second dialog shows what the first one saved. PairPickerDialog
 * narrows the (1, X, 2) counts held in the solution model before apply.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JDialog;

import app.data.Journal;
import app.data.RowSavedState;
import app.data.RowSavedStateV1;
import org.junit.After;
import org.junit.Test;

public class PuzzleDialog2Test {

  /**
   * Disposes the windows the editors leave open, so one test's dialogs don't outlive it.
   */
  @After
  public void close() {
    EditorRun.disposeAll();
  }

  /**
   * Builds a fresh dialog over matches 0-3, which reads whatever condition the journal holds at
   * that moment.
   */
  private static PuzzleDialog2 dialog() {
    return new PuzzleDialog2(new JDialog(), true, EditorRun.matches(0, 1, 2, 3), "", 1, 0, EditorRun.titles());
  }

  // matches 0-3 of the reference column give 3 matches with X or 2, 1 or 2 with X, 1 or 2 with 2
  @Test(timeout = 20000)
  public void aPickedCountOfXAndTwosIsSavedAsTheConditionAndReadBack() throws Exception {
    Journal journal = EditorRun.openBet();
    ModalRun.run(new ModalRun.Opener() {
      public void open() {
        dialog().show();
      }
    }, PuzzleDialog2.class, new ModalRun.Job<PuzzleDialog2>() {
      public void run(PuzzleDialog2 dialog) {
        // Before marking, row 3 shows state 1; toggling it and applying saves only that row bit.
        assertEquals(1, dialog.rowGrid.states[3]);
        dialog.rowGrid.toggleMark(3);
        dialog.onApply(new java.awt.event.ActionEvent(dialog, 0, ""));
      }
    });

    RowSavedState state = (RowSavedState) journal.getObject(1, Launcher.ACTION_1, 0);
    assertEquals(1 << 3, state.rowBits());
    assertEquals(0, state.columnBits() | state.diagonalBits());
    // A new dialog built after the save reads the condition back and shows row 3 as MULTI.
    assertEquals(CountSource.MULTI, dialog().rowGrid.states[3]);
  }

  // the picker keeps the (1, X, 2) counts of one sum the user leaves ticked; saved as the pair list
  @Test(timeout = 20000)
  public void countsPickedForASumReplaceThatSumsCountsAndAreSavedAsThePairList() throws Exception {
    Journal journal = EditorRun.openBet();
    PuzzleDialog2 dialog = dialog();
    // Fills the model with three triples in the order 1 1 2, 1 2 1, 2 1 1.
    for (int[] pair : new int[][] {{1, 1, 2}, {1, 2, 1}, {2, 1, 1}}) {
      for (int count : pair) {
        dialog.solutionModel.addValue(new Integer(count));
      }
    }
    PairPickerDialog picker = new PairPickerDialog(dialog, null, true, 3, 4, dialog.solutionModel.getData());
    assertEquals(2, picker.table.getRowCount());
    // Unticking row 0 in column 3 and closing with true drops the triple 1 1 2, leaving 2 1 1 then
    // 1 2 1.
    picker.table.getModel().setValueAt(Boolean.FALSE, 0, 3);
    picker.close(true);

    assertEquals(Arrays.asList(new Integer[] {2, 1, 1, 1, 2, 1}), new Vector(dialog.solutionModel.getData()));
    assertEquals(CountSource.MULTI, dialog.pickGrid.states[3]);

    // Apply saves the pair list under ACTION_2, with nothing under ACTION_1; prepare() is called
    // before getRows is read.
    dialog.onApply(null);
    assertNull(journal.getObject(1, Launcher.ACTION_1, 0));
    RowSavedStateV1 list = (RowSavedStateV1) journal.getObject(1, Launcher.ACTION_2, 0);
    assertEquals(2, list.getCount());
    list.prepare();
    assertEquals(1 << 1, list.getRows()[1] & (1 << 1));
    assertEquals(1 << 1, list.getRows()[2]);
  }

  // a condition saved for more matches (sums 12 and 15 of 2 or 5 X with 10 or 13 twos), reopened for
  // matches 0-3: with sum 15 and both twos counts taken back, 5 X reaches no sum still picked
  @Test(timeout = 20000)
  public void aCountOfXNoPickedSumCanReachIsStruckOutWhenItsSumsWouldPassTheLastRow() throws Exception {
    Journal journal = EditorRun.openBet();
    // The stored condition has sums 12 and 15, X counts 2 and 5, and twos counts 10 and 13.
    journal.addObject(new RowSavedState(1, Launcher.ACTION_1, (1 << 12) | (1 << 15), (1 << 2) | (1 << 5), (1 << 10) | (1 << 13)));
    final PuzzleDialog2 dialog = dialog();
    dialog.diagonalGrid.toggleMark(10);
    dialog.diagonalGrid.toggleMark(13);
    dialog.rowGrid.toggleMark(15);
    // Applying inside closingDialogs lets any dialog that apply raises be closed, so the test
    // isn't blocked.
    EditorRun.closingDialogs(new Runnable() {
      public void run() {
        dialog.onApply(null);
      }
    });

    // The X count 5 falls back to SINGLE while 2 stays MULTI.
    assertEquals(CountSource.SINGLE, dialog.columnGrid.states[5]);
    assertEquals(CountSource.MULTI, dialog.columnGrid.states[2]);
  }
}
