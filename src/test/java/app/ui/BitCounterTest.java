/*
 * Checks TripleBitCounter and WordBitCounter on a long that packs a column of signs. The bit for
 * row r and sign s is 1 shifted by s*16 + r, so each sign has its own 16-bit field. The two
 * counters must agree on the count of rows with two or three signs and on the count of bits under
 * a mask. Conversion to a cell grid and to bytes must round-trip, and isSubset tests containment.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BitCounterTest {

  /**
   * For example, sign(5, 2) is bit 37 and sign(3, 1) is bit 19.
   */
  private static long sign(int r, int s) {
    return 1L << (s * 16 + r);
  }

  // rows 0-2: 1X2 (triple), rows 3-4: 1X (double), row 5: 2
  private static final long BET = sign(0, 0) | sign(0, 1) | sign(0, 2) | sign(1, 0) | sign(1, 1)
      | sign(1, 2) | sign(2, 0) | sign(2, 1) | sign(2, 2) | sign(3, 0) | sign(3, 1) | sign(4, 0)
      | sign(4, 1) | sign(5, 2);

  @Test
  public void countsDoublesTriplesAndSigns() {
    TripleBitCounter t = new TripleBitCounter();
    WordBitCounter w = new WordBitCounter();
    // Rows 3 and 4 hold two signs, so the count is 2; rows 0 to 2 hold three, so 3. Sign 0 is set
    // in rows 0 to 4 (5), sign 1 in rows 0 to 4 (5), and sign 2 in rows 0 to 2 and 5 (4). That
    // makes 14 bits in all.
    assertEquals(2, t.countTwoOfThree(BET));
    assertEquals(3, t.countThreeOfThree(BET));
    assertEquals(5, t.countLowBits(BET));
    assertEquals(5, t.countMidBits(BET));
    assertEquals(4, t.countHighBits(BET));
    assertEquals(14, t.countMaskedBits(BET, -1L));
    assertEquals(t.countTwoOfThree(BET), w.countTwoOfThree(BET));
    assertEquals(t.countMaskedBits(BET, BET), w.countMaskedBits(BET, BET));
  }

  @Test
  public void rowsBeyondTheMaskAreNotCounted() {
    TripleBitCounter t = new TripleBitCounter();
    // These are bits 14 and 31, rows 14 and 15, and even a mask of all ones counts none of them.
    long lastRows = sign(14, 0) | sign(15, 1);
    assertEquals(0, t.countMaskedBits(lastRows, -1L));
    assertEquals(0, new WordBitCounter().countMaskedBits(lastRows, -1L));
  }

  @Test
  public void gridAndBytesRoundTrip() {
    TripleBitCounter t = new TripleBitCounter();
    // Each grid row holds three bytes, 1 where a sign is set; row 5 has only sign 2.
    byte[][] grid = t.toCellGrid(BET);
    assertArrayEquals(new byte[] {1, 1, 1}, grid[0]);
    assertArrayEquals(new byte[] {0, 0, 1}, grid[5]);
    assertEquals(BET, t.fromCellGrid(grid));
    assertEquals(BET, t.bytesToLong(t.longToBytes(BET)));
  }

  @Test
  public void subsetOfAColumn() {
    TripleBitCounter t = new TripleBitCounter();
    // Bits sign(0, 1) and sign(5, 2) are both in BET, but sign(5, 0) is not.
    assertTrue(t.isSubset(sign(0, 1) | sign(5, 2), BET));
    assertFalse(t.isSubset(sign(5, 0), BET));
  }
}
