package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.data.BitFlags;
import app.data.CellValue;
import app.data.Journal;
import app.data.Layout;
import app.data.PuzzleState;
import app.data.Record2;
import app.data.RecordData;
import app.data.RowSavedState;
import app.data.RowSavedStateV1;
import app.data.SavedGridState;
import app.data.SavedPuzzle;
import app.data.SavedRecord;
import app.data.SavedRecord2;
import app.data.SavedSet;

// The calculation run over a small current file: rows 1-3 carry all three
// signs (27 columns), the other rows sign 1; group 1 is rows 1-3. In the
// hand counts, 1X2 stands for the signs of rows 1-3.
public class ProgressDialogTest {

  static final long ROWS_1_TO_3 = 7L | 7L << 16 | 7L << 32;

  Journal file;
  MemoryRecordFile columns;

  @Before
  public void openSmallFile() {
    file = new Journal("", "");
    columns = new MemoryRecordFile();
    file.data = columns;
    long forecast = ROWS_1_TO_3;
    for (int row = 3; row < Launcher.matchCount; row++) {
      forecast |= 1L << row;
    }
    file.header.setPlayTime(forecast);
    file.store.getIndex().add(new BitFlags(0, 7, ""));
    Launcher.license = file;
    Launcher.factorMasks = null;
    Launcher.runHistory = new HistoryBuffer();
  }

  @After
  public void closeFile() {
    Launcher.license = null;
    Launcher.tripleMatrix = null;
  }

  static int[][][] newStats() {
    return new int[ProgressDialog.ColumnRun.LEVELS + 1][32][2];
  }

  // a whole run over the file as the dialog makes it (HistoryPickerDialogTest, StatsDialogTest, ReportDialogTest)
  void runOver(boolean reverse) {
    Launcher.tripleMatrix = newStats();
    ProgressDialog.ColumnRun run = new ProgressDialog.ColumnRun(file, null, reverse, Launcher.tripleMatrix);
    run.run();
    run.finishRun();
  }

  static int ones(long column) {
    return Long.bitCount(column & 7L);
  }

  @Test(timeout = 20000)
  public void theDialogRunsTheCurrentFile() throws Exception {
    ProgressDialog dialog = new ProgressDialog((Frame) null, "", false);
    try {
      dialog.startRun(null);
      while (dialog.pollTimer.isRunning()) {
        Thread.sleep(50);
      }
      Thread.sleep(100);
      assertEquals("27", dialog.totalField.getText());
      assertEquals("27", dialog.keptField.getText());
      assertTrue(dialog.startButton.isEnabled());
      assertEquals(27, file.getLength());
      assertEquals(32, columns.longs.size());
      assertEquals(1, Launcher.runHistory.getSize());
    } finally {
      dialog.dispose();
    }
  }

  @Test(timeout = 10000)
  public void runKeepsTheColumnsThatMeetTheConditions() {
    // exactly one sign 1 in rows 1-3
    file.addObject(new RowSavedState(1, Launcher.ACTION_1, 1 << 1, 0, 0));
    int[][][] stats = newStats();
    ProgressDialog.ColumnRun run = new ProgressDialog.ColumnRun(file, null, false, stats);
    run.run();
    run.finishRun();

    assertEquals(27, run.getTotal());
    assertEquals(12, run.getKept());
    assertEquals(16, columns.longs.size()); // two whole groups of eight
    for (int i = 0; i < 12; i++) {
      assertEquals(1, ones(columns.longs.get(i)));
    }
    assertEquals(0L, (long) columns.longs.get(15));
    assertArrayEquals(new int[] {27, 12}, stats[0][Launcher.ACTION_1]);
    assertEquals(12, file.getLength());
    assertEquals(12, file.getOffset());
    assertEquals(4, file.getCapacity());
    assertEquals(1, Launcher.runHistory.getSize());
    assertEquals(12, Launcher.runHistory.getScore(1));
    // the report's counts: sign 1 in row 1 stands in 4 of the 12 columns
    assertEquals(4, Launcher.matrixB[0][0]);
    assertEquals(12, Launcher.matrixB[5][0]);
  }

  @Test(timeout = 10000)
  public void reverseRunKeepsTheColumnsTheConditionsDrop() {
    file.addObject(new RowSavedState(1, Launcher.ACTION_1, 1 << 1, 0, 0));
    ProgressDialog.ColumnRun run = new ProgressDialog.ColumnRun(file, null, true, newStats());
    run.run();
    assertEquals(15, run.getKept());
    for (int i = 0; i < 15; i++) {
      assertTrue(ones(columns.longs.get(i)) != 1);
    }
  }

  @Test(timeout = 10000)
  public void pairsOfCountsAndLongestRunsAreConditionsToo() {
    // X and 2 counts: only (1 X, 1 two) is allowed -> 3! = 6 columns
    int[] pairs = new int[4];
    pairs[1] = 1 << 1;
    file.addObject(new RowSavedStateV1(1, Launcher.ACTION_2, 1, pairs));
    ProgressDialog.ColumnRun run = new ProgressDialog.ColumnRun(file, null, false, newStats());
    run.run();
    assertEquals(6, run.getKept());

    // longest run of sign 1 in rows 1-3 must be 3: only 1 1 1 passes
    file.store.put(1, Launcher.ACTION_2, 0);
    file.addObject(new SavedPuzzle(1, Launcher.ACTION_10, 0, 1 << 3, 0, 0, 0));
    run = new ProgressDialog.ColumnRun(file, null, false, newStats());
    run.run();
    assertEquals(1, run.getKept());
    assertEquals(7L, columns.longs.get(0) & ROWS_1_TO_3);
  }

  @Test(timeout = 10000)
  public void levelConditionsCountUnderTheirLevel() {
    // level 2 of group 1: rows 1-2 hold no sign 2
    file.addObject(new SavedGridState(1, Launcher.ACTION_23, 0, 2, 3, 0, 0, 0, 1));
    int[][][] stats = newStats();
    ProgressDialog.ColumnRun run = new ProgressDialog.ColumnRun(file, null, false, stats);
    run.run();
    assertEquals(12, run.getKept());
    assertArrayEquals(new int[] {27, 12}, stats[2][Launcher.ACTION_1]);
    assertArrayEquals(new int[] {0, 0}, stats[0][Launcher.ACTION_1]);
  }

  @Test(timeout = 10000)
  public void factorColumnsMultiplyTheRestOfTheForecast() {
    // the factor groups fix rows 1-2: two columns of them
    Vector factors = new Vector();
    factors.add(new Long(1L | 2L));
    factors.add(new Long(1L << 16 | 2L << 32));
    ProgressDialog.ColumnRun run = new ProgressDialog.ColumnRun(file, factors, false, newStats());
    run.run();
    assertEquals(6, run.getTotal());
    assertEquals(6, run.getKept());
    assertEquals(1L | 2L, columns.longs.get(0) & 3L);
  }

  @Test(timeout = 10000)
  public void aStoppedRunIsDropped() {
    ProgressDialog.ColumnRun run = new ProgressDialog.ColumnRun(file, null, false, newStats());
    Launcher.tripleMatrix = newStats();
    run.requestStop();
    run.run();
    run.finishRun();
    assertTrue(run.isFinished());
    assertTrue(columns.deleted);
    assertEquals(-1, file.getLength());
    assertEquals(0, Launcher.runHistory.getSize());
    assertNull(Launcher.tripleMatrix);
  }

  static final long ONES = 7L, XS = 7L << 16, TWOS = 7L << 32;

  // the columns kept by a run over the file with these conditions added
  long keptWith(Object... conditions) {
    for (Object c : conditions) {
      file.addObject(c);
    }
    ProgressDialog.ColumnRun run = new ProgressDialog.ColumnRun(file, null, false, newStats());
    run.run();
    return run.getKept();
  }

  static byte[] notSet() {
    byte[] bounds = new byte[17];
    Arrays.fill(bounds, (byte) -1);
    return bounds;
  }

  @Test(timeout = 10000)
  public void hitsAgainstAnEntrysColumnAreOneOfItsCounts() {
    // the entry 1X2 with counts 0 and 2: no hit (2*2*2 columns) or two (3*2)
    Record2 entries = new Record2(1, Launcher.ACTION_3, 0, 1);
    entries.setEntry(0, 1L | 1L << 17 | 1L << 34, (byte) 2);
    entries.setCell(0, (byte) 0, (byte) 0, (byte) -1, (byte) -1);
    entries.setCell(0, (byte) 1, (byte) 2, (byte) -1, (byte) -1);
    file.addObject(entries);
    int[][][] stats = newStats();
    ProgressDialog.ColumnRun run = new ProgressDialog.ColumnRun(file, null, false, stats);
    run.run();
    assertEquals(14, run.getKept());
    assertArrayEquals(new int[] {27, 14}, stats[0][Launcher.ACTION_3]);
  }

  @Test(timeout = 10000)
  public void eachMaskOfASetIsMetByADistinctReferenceInEverySet() {
    // references 111 and 222: one hit 2 or 3 times, the other none: 4 columns with two or three 1
    // and no 2, 4 the other way round
    assertEquals(8, keptWith(new SavedSet(1, Launcher.ACTION_4, 0, 2, 2, new long[] {ONES, TWOS},
        new int[] {1 << 2 | 1 << 3, 1 << 0})));
    // a second set: XXX hit none: 111 and 222
    assertEquals(2, keptWith(new SavedSet(1, Launcher.ACTION_4, 1, 1, 1, new long[] {XS}, new int[] {1 << 0})));
  }

  @Test(timeout = 10000)
  public void longestRunsWithoutASign() {
    // the longest run without 1 is 1, without X 3, of 1 2: 211 and 112
    assertEquals(2, keptWith(new PuzzleState(1, Launcher.PUZZLE_ACTION, 0, 1 << 1, 1 << 3, 0, 1 << 2)));
  }

  @Test(timeout = 10000)
  public void referencesHitSoOftenLieWithinThePagesBoundsOnEveryPage() {
    // references 111 and XXX: one hit twice, none hit no time: two 1 and an X, or two X and a 1
    byte[] min = notSet();
    byte[] max = notSet();
    min[2] = 1;
    max[0] = 0;
    assertEquals(6, keptWith(new SavedRecord2(1, Launcher.ACTION_6, 0, 2, min, max, new long[] {ONES, XS})));
    // a second page: the reference 1 in row 1 hit once
    min = notSet();
    min[1] = 1;
    assertEquals(3, keptWith(new SavedRecord2(1, Launcher.ACTION_6, 1, 1, min, notSet(), new long[] {1L})));
  }

  @Test(timeout = 10000)
  public void pairsOfMatchesAlikeInEveryEntry() {
    // rows 1 and 2, 2 and 3 alike: 111, XXX, 222
    assertEquals(3, keptWith(new SavedRecord(1, Launcher.recordKey, 1, 2, 1, 1L << 2, 0L, new int[] {0x3, 0x6})));
    // a second entry: rows 1 and 4 (always 1) not alike
    assertEquals(2, keptWith(new SavedRecord(1, Launcher.recordKey, 2, 1, 1, 1L << 0, 0L, new int[] {0x9})));
  }

  @Test(timeout = 10000)
  public void signCountsOfChosenMatchesOnEveryPage() {
    // one X and at most one 2 in rows 1-3: the X in one of 3 rows, then 11, 12 or 21
    assertEquals(9, keptWith(new RecordData(1, Launcher.slot11Type, 1, 1, 1, new int[] {0x7}, new int[1],
        new int[] {1 << 1}, new int[] {1 << 0 | 1 << 1})));
    // a second page: no X in row 1
    assertEquals(6, keptWith(new RecordData(1, Launcher.slot11Type, 2, 1, 1, new int[] {0x1}, new int[1],
        new int[] {1 << 0}, new int[1])));
  }

  @Test(timeout = 10000)
  public void signChangesBetweenTheGroupsRows() {
    // no change (3 columns) or two (3*2*2); the bounds beside a count are not applied
    assertEquals(15, keptWith(new Layout(1, Launcher.ACTION_12, 0, 2, new CellValue[] {
        new CellValue((byte) 0, (byte) -1, (byte) -1), new CellValue((byte) 2, (byte) 0, (byte) 1)})));
  }
}
