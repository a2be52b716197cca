package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.data.Journal;

public class CopyWorkerTest {

  private static final long ALL_ONES = 0x3FFFL;                         // sign 1 in the 14 matches
  private static final long ONE_X = (ALL_ONES & ~1L) | 1L << 16;        // match 1 changed to X
  private static final long TWO_X = (ALL_ONES & ~3L) | 3L << 16;        // matches 1 and 2 changed

  private static long[] reduced(long[] columns, CopyWorker worker) {
    Journal source = new Journal("", "");
    source.data = new MemoryRecordFile(columns);
    return worker.reduce(source);
  }

  // TransferDialog's conversion keeps a column only if no kept column hits it in `mode` matches
  @Test(timeout = 20000)
  public void reductionKeepsTheColumnsNotCoveredAtTheLevel() {
    long[] bets = {ALL_ONES, 0L, ONE_X, TWO_X};
    CopyWorker to13 = new CopyWorker(null, 13);
    assertArrayEquals(new long[] {ALL_ONES, TWO_X}, reduced(bets, to13));
    assertEquals(3, to13.getProcessedCount());     // the blank slot is no column
    assertEquals(2, to13.getCopiedCount());

    assertArrayEquals(new long[] {ALL_ONES}, reduced(bets, new CopyWorker(null, 12)));
  }
}
