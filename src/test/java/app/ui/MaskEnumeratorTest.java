/*
 * Checks that MaskEnumerator expands a multiple bet into every single column it covers. Each sign
 * has its own 16-bit block, and the row is the bit within that block.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import org.junit.Test;

public class MaskEnumeratorTest {

  // bit of sign s (0 = 1, 1 = X, 2 = 2) in row r
  private static long sign(int r, int s) {
    // Example: sign X (s = 1) in row 1 is bit 16 + 1 = 17.
    return 1L << (s * 16 + r);
  }

  @Test(timeout = 10000)
  public void aMultipleBetExpandsIntoItsSingleColumns() {
    long base = 0L;
    for (int r = 2; r < Launcher.matchCount; r++) {
      base |= sign(r, 0);
    }
    // Row 0 marks 1 and X, row 1 marks all three signs, and every other row marks sign 1, giving 2
    // × 3 = 6 columns.
    long bet = base | sign(0, 0) | sign(0, 1) | sign(1, 0) | sign(1, 1) | sign(1, 2);
    Vector group = new Vector();
    group.add(new Long(bet));
    Vector groups = new Vector();
    groups.add(group);

    MaskEnumerator m = new MaskEnumerator(new int[1][16], groups, 1, new long[] {bet});

    Vector columns = (Vector) m.levels.elementAt(0);
    assertEquals(6, columns.size());
    for (int s0 = 0; s0 < 2; s0++) {
      for (int s1 = 0; s1 < 3; s1++) {
        assertTrue(columns.contains(new Long(base | sign(0, s0) | sign(1, s1))));
      }
    }
    assertEquals(6, m.results.size());
  }
}
