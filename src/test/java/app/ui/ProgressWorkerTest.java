/*
 * Tests ProgressWorker, which counts how many past result columns meet the conditions of one kind
 * held in the open journal. Each test opens a bet through EditorRun, adds a condition, and hands
 * four or fewer result columns to the constructor. The count is read from result right after
 * construction. When the kind has a condition, isFinished stays false. A kind with no condition
 * stops at once with a count of 0.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.data.Journal;
import app.data.Record2;
import app.data.RecordData;
import java.util.Vector;
import javax.swing.JDialog;
import org.junit.After;
import org.junit.Test;

public class ProgressWorkerTest {

  @After
  public void close() {
    Launcher.license = null;
  }

  /**
   * Wraps the column as a Long so it can go into the untyped Vector the worker reads.
   */
  private static Long result(String... signs) {
    return new Long(EditorRun.column(signs));
  }

  @Test(timeout = 10000)
  public void pastResultsMeetingTheSignCountsOfTheBetAreCounted() {
    // Opens a bet as the current license; close() clears it after each test.
    Journal journal = EditorRun.openBet();
    // matches 1-3: one X, at most one 2
    journal.addObject(new RecordData(1, Launcher.slot11Type, 1, 1, 1,
        new int[] {0x7}, new int[1], new int[] {1 << 1}, new int[] {0x3}));
    Vector codes = new Vector();
    codes.add(result("X", "1", "2"));   // meets
    codes.add(result("X", "X", "1"));   // two X
    codes.add(result("1", "2", "X"));   // meets
    codes.add(result("2", "X", "2"));   // two 2

    // Of the four columns, the first and third meet the counts, so the result is 2.
    ProgressWorker worker = new ProgressWorker(new JDialog(), Launcher.slot11Type, 0, 0, 0, 0, codes);

    assertEquals(2, worker.result);
    assertFalse(worker.isFinished());
  }

  @Test(timeout = 10000)
  public void pastResultsMeetingTheHitsOfAnEntryAreCounted() {
    Journal journal = EditorRun.openBet();
    // the entry X2 in matches 1-2, hit in both
    Record2 entries = new Record2(1, Launcher.ACTION_3, 0, 1);
    entries.setEntry(0, PrintFixtures.bet("X", "2"), (byte) 1);
    entries.setCell(0, (byte) 0, (byte) 2, (byte) -1, (byte) -1);
    journal.addObject(entries);
    Vector codes = new Vector();
    codes.add(result("X", "2"));        // meets
    codes.add(result("X", "1"));        // one hit
    // This column still meets because the entry only covers matches 1-2, and the third sign is
    // outside it.
    codes.add(result("X", "2", "X"));   // meets
    codes.add(result("1", "1"));        // none

    ProgressWorker worker = new ProgressWorker(new JDialog(), Launcher.ACTION_3, 0, 0, 0, 0, codes);

    assertEquals(2, worker.result);
    assertFalse(worker.isFinished());
  }

  @Test(timeout = 10000)
  public void aKindWithNoConditionInTheFileStopsWithoutACount() {
    EditorRun.openBet();
    Vector codes = new Vector();
    codes.add(result("X"));
    // No ACTION_12 condition was added, so the worker finishes without counting.
    ProgressWorker worker = new ProgressWorker(new JDialog(), Launcher.ACTION_12, 0, 0, 0, 0, codes);
    assertTrue(worker.isFinished());
    assertEquals(0, worker.result);
  }
}
