/*
 * Tests the editors that ResultDialog3 opens from its slots on matches 0 to 3 of a journal opened
 * by EditorRun. Each test seeds a record or enters one, then opens the slot's editor through open,
 * which calls the onOpenSlotN handler by reflection on a thread kept in thread. It closes the
 * editor through finish, which answers message dialogs until the editor is back, disposes the
 * window and joins that thread. The assertions then read the record back from the journal, or
 * check that removing a level moves the later ones up and that a cancel puts them back.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.data.CellValue;
import app.data.Journal;
import app.data.Layout;
import app.data.Record2;
import app.data.RecordData;
import app.data.SavedGridState;
import app.data.SavedPuzzleB;
import app.data.SavedRecord;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;

// Each editor of a kind of condition, opened from its slot of the conditions editor
// (ResultDialog3) on the picked matches, entering a condition, saving it as its
// record of the current data file and showing it again.
public class ResultDialog3Test {

  /**
   * Read once from ScheduleDialog, so the flags this test sets and checks use the same value as
   * the editor.
   */
  private static final int BLOCKED = ScheduleDialog.getBlockedValue();
  /**
   * An event for handlers that need one; its source is a plain object.
   */
  private static final ActionEvent CLICK = new ActionEvent(new Object(), 0, "");

  @After
  public void close() {
    EditorRun.disposeAll();
  }

  /**
   * JUnit builds a new instance for each test method, so each test gets its own journal and
   * conditions editor.
   */
  private Journal journal = EditorRun.openBet();
  private ResultDialog3 editor = EditorRun.conditions(0, 1, 2, 3);
  /**
   * One slot for the thread EditorRun.opening runs the slot handler on, so finish can wait for it.
   */
  private Thread[] thread = new Thread[1];

  private <T extends Window> T open(final int slot, Class<T> type) throws Exception {
    return EditorRun.opening(new Runnable() {
      public void run() {
        try {
          // The handler name comes from the slot number, so slot 7 calls onOpenSlot7. Reflection
          // errors are rethrown unchecked because Runnable.run cannot throw checked exceptions.
          ResultDialog3.class.getDeclaredMethod("onOpenSlot" + slot, ActionEvent.class).invoke(editor, CLICK);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    }, type, thread);
  }

  // runs the editor's closing action, answering its messages, until the slot is back in the conditions editor
  private void finish(final Window dialog, final Runnable action) throws Exception {
    EditorRun.closingDialogs(action, editor, dialog);
    dialog.dispose();
    // Joining ensures the slot handler has finished before the test reads the journal.
    thread[0].join();
  }

  @Test(timeout = 30000)
  public void signCountPagesAreEnteredAndShownAgainAndDroppedWhenTheEditorCloses() throws Exception {
    final ScheduleDialog pages = open(7, ScheduleDialog.class);
    // Rows 0 and 1, then rows 2 and 3, are toggled and added, giving two entries of two matches
    // each.
    pages.tableModel.toggleRow(0);
    pages.tableModel.toggleRow(1);
    pages.onAdd(null);
    pages.tableModel.toggleRow(2);
    pages.tableModel.toggleRow(3);
    pages.onAdd(null);
    ((RowState) pages.rows.elementAt(0)).colFlags[1] = BLOCKED; // one X in matches 1-2
    ((RowState) pages.rows.elementAt(1)).boxFlags[1] = BLOCKED; // one 2 in matches 3-4
    finish(pages, new Runnable() {
      public void run() {
        pages.onSave(null);
      }
    });

    RecordData page = (RecordData) journal.getObject(1, Launcher.slot11Type, 1);
    // Mask 0x3 is bits 0 and 1, matches 1 and 2, and 0xC is bits 2 and 3, matches 3 and 4. Flag
    // index 1 set on the first entry's colFlags shows as 1 << 1 in the first counts, and on the
    // second entry's boxFlags as 1 << 1 in the second counts.
    assertArrayEquals(new int[] {0x3, 0xC}, page.getRowMasks());
    assertArrayEquals(new int[] {1 << 1, 0}, page.getFirstCounts());
    assertArrayEquals(new int[] {0, 1 << 1}, page.getSecondCounts());
    assertEquals("1", editor.countField.getText());

    // Reopening must rebuild both entries from the saved record, including the flag on the second
    // one.
    ScheduleDialog again = open(7, ScheduleDialog.class);
    assertEquals(2, again.entries.size());
    assertArrayEquals(EditorRun.matches(2, 3), ((EntrySnapshot) again.entries.elementAt(1)).cells);
    assertEquals(BLOCKED, ((RowState) again.rows.elementAt(1)).boxFlags[1]);
    finish(again, new Runnable() {
      public void run() {
      }
    });

    // Closing the conditions editor is expected to drop the record, so the lookup then returns
    // null.
    editor.onClose(null);
    assertNull(journal.getObject(1, Launcher.slot11Type, 1));
  }

  @Test(timeout = 30000)
  public void pairsOfMatchesAreShownAndSavedAgain() throws Exception {
    // matches 1 and 3, 2 and 4; the states for 0 and 1 pairs marked, the one for 2 filled
    // (an empty editor's entry count is empty, so its first entry can't be added)
    journal.addObject(new SavedRecord(1, Launcher.recordKey, 1, 2, 0, 0x4L, 0L, new int[] {0x5, 0xA}));
    final TableEditorDialog pairs = open(3, TableEditorDialog.class);
    Entry2 entry = (Entry2) pairs.entries.elementAt(0);
    assertEquals(Arrays.asList(new Object[] {0, 2, 1, 3}), entry.columnPairs);
    assertArrayEquals(new int[] {1, 1, 2}, entry.rowStates);
    assertEquals(2, pairs.columnModel.getColumnCount());
    finish(pairs, new Runnable() {
      public void run() {
        pairs.onOk(CLICK);
      }
    });

    SavedRecord saved = (SavedRecord) journal.getObject(1, Launcher.recordKey, 1);
    assertArrayEquals(new int[] {0x5, 0xA}, saved.getMasks());
    assertEquals(0x4L, saved.getLowBits());
    // Only record number 1 is written; no second record appears.
    assertNull(journal.getObject(1, Launcher.recordKey, 2));
  }

  @Test(timeout = 30000)
  public void aSignDistributionIsShownAndSavedAgain() throws Exception {
    Layout before = new Layout(1, Launcher.ACTION_12, 0, 2, new CellValue[] {
        new CellValue((byte) 2, (byte) 1, (byte) 3), new CellValue((byte) 4, (byte) 0, (byte) -1)});
    journal.addObject(before);
    final ResultDialog2 distribution = open(9, ResultDialog2.class);
    finish(distribution, new Runnable() {
      public void run() {
        distribution.onOkClicked(CLICK);
      }
    });

    Layout saved = (Layout) journal.getObject(1, Launcher.ACTION_12, 0);
    // The editor stores a new Layout object, and the cell string shows that all values, including
    // -1, survived.
    assertNotSame(before, saved);
    String cells = "";
    for (CellValue c : saved.getCells()) {
      cells += c.getFirst() + ":" + c.getSecond() + ":" + c.getThird() + " ";
    }
    assertEquals("2:1:3 4:0:-1 ", cells);
  }

  @Test(timeout = 30000)
  public void columnsWithTheirResultsAreShownAndSavedAgain() throws Exception {
    Record2 before = new Record2(1, Launcher.ACTION_3, 0, 2);
    // Two columns, each with one result cell; the second one's first value, 3, is checked after
    // saving.
    before.setEntry(0, EditorRun.column(new String[] {"X", "2"}), (byte) 1);
    before.setCell(0, (byte) 0, (byte) 2, (byte) 1, (byte) 0);
    before.setEntry(1, EditorRun.column(new String[] {"1", "X"}), (byte) 1);
    before.setCell(1, (byte) 0, (byte) 3, (byte) 0, (byte) 1);
    journal.addObject(before);
    final SetupDialog2 columns = open(2, SetupDialog2.class);
    assertEquals(2, columns.mainWindow.getEntries().size());
    finish(columns, new Runnable() {
      public void run() {
        columns.onConfirmClicked(CLICK);
      }
    });

    Record2 saved = (Record2) journal.getObject(1, Launcher.ACTION_3, 0);
    assertNotSame(before, saved);
    assertEquals(2, saved.itemCount);
    assertEquals(before.cells[1].getValue(), saved.cells[1].getValue());
    assertEquals(3, saved.cells[1].getFirst((byte) 0));
  }

  private static SavedGridState grid(int level, int rows) {
    // Only the level and the rows vary between grids; the other constructor arguments are the same
    // for each.
    return new SavedGridState(1, Launcher.ACTION_23, 0, level, rows, 0, 1, 2, 4);
  }

  @Test(timeout = 30000)
  public void removingALevelMovesTheLaterOnesUpAndCancelPutsThemBack() throws Exception {
    SavedGridState first = grid(1, 0x3);
    SavedGridState third = grid(3, 0xC);
    // The puzzle is at level 3 like the third grid, so removing level 2 has to move both of them.
    SavedPuzzleB puzzle = new SavedPuzzleB(1, Launcher.ACTION_25, 0, 3, 0xC, 0, 1, 2, 3, 4);
    journal.addObject(first);
    journal.addObject(grid(2, 0x6));
    journal.addObject(third);
    journal.addObject(puzzle);
    final EntryDialog2 levels = open(5, EntryDialog2.class);
    assertEquals(3, levels.rowList.size());
    assertEquals(1, ((EntryRow) levels.rowList.elementAt(2)).entry[1]);

    // Removing level 2 leaves grid 1 in place, moves the 0xC grid and the puzzle to level 2, and
    // leaves level 3 empty.
    levels.spinner.setValue(2);
    EditorRun.closingDialogs(new Runnable() {
      public void run() {
        levels.onRemove(null);
      }
    }, editor, levels);
    assertEquals(2, levels.rowList.size());
    assertSame(first, journal.getValue(1, Launcher.ACTION_23, 1, 0));
    assertSame(third, journal.getValue(1, Launcher.ACTION_23, 2, 0));
    assertSame(puzzle, journal.getValue(1, Launcher.ACTION_25, 2, 0));
    assertNull(journal.getValue(1, Launcher.ACTION_23, 3, 0));

    // Cancel must undo the removal: level 2 holds the 0x6 grid again, and level 3 holds the 0xC
    // grid and the puzzle.
    finish(levels, new Runnable() {
      public void run() {
        levels.onCancel(CLICK);
      }
    });
    assertEquals(0x6, ((SavedGridState) journal.getValue(1, Launcher.ACTION_23, 2, 0)).getTotal());
    assertEquals(0xC, ((SavedGridState) journal.getValue(1, Launcher.ACTION_23, 3, 0)).getTotal());
    assertEquals(0xC, ((SavedPuzzleB) journal.getValue(1, Launcher.ACTION_25, 3, 0)).getGroupMask());
    assertNotNull(journal.getValue(1, Launcher.ACTION_23, 1, 0));
  }
}
