/*
 * Tests the table models behind the program's grids: how rows fill and drop, which cells take
 * edits and how a standings row splits into two tables. Some models read static Launcher state
 * (license, matchCount), so the test that sets license relies on the reset after each test.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.data.Journal;
import org.junit.After;
import org.junit.Test;

public class TableModelsTest {

  /**
   * Clears the static journal that one test puts in Launcher.license, so it doesn't reach tests
   * run later.
   */
  @After
  public void closeFile() {
    Launcher.license = null;
  }

  @Test
  public void pairModelFillsRowsAndDropsThoseThatAddUp() {
    PairTableModel m = new PairTableModel(new String[] {"", "", ""});
    int[][] rows = {{1, 2, 3}, {2, 4, 4}, {3, 1, 4}};
    for (int[] r : rows) {
      // Values fill the model three to a row, so the nine values give the three rows.
      for (int v : r) m.addValue(new Integer(v));
    }
    assertEquals(3, m.getRowCount());
    assertEquals(new Integer(4), m.getValueAt(1, 1));
    // Rows {1,2,3} and {3,1,4} each hold two values that sum to 5 (2+3, 1+4) and are dropped;
    // {2,4,4} has no such pair and is the one left.
    m.removeMatchingPairs(5);
    assertEquals(1, m.getRowCount());
    assertEquals(new Integer(2), m.getValueAt(0, 0));
    assertFalse(m.isCellEditable(0, 1));
  }

  @Test
  public void onlyCellsOfAMultipleSignInAFlaggedRowCanBeEdited() {
    Launcher.license = new Journal("", "");
    // row 0 holds signs 1 and X, row 1 the sign 1 only
    Launcher.license.header.setPlayTime((1L << 0) | (1L << 16) | (1L << 1));
    // Rows 0 and 1 are flagged and row 2 is not; the play time sets bits 0 and 16 for row 0 and
    // bit 1 for row 1.
    RecordTableModel2 m = new RecordTableModel2(new int[] {1, 1, 0});
    assertTrue(m.isCellEditable(0, 0));
    assertTrue(m.isCellEditable(0, 1));
    assertFalse(m.isCellEditable(0, 2));
    // Row 1 is flagged but holds a single sign, and row 2 is not flagged, so neither takes edits.
    assertFalse(m.isCellEditable(1, 0));
    assertFalse(m.isCellEditable(2, 0));
  }

  @Test
  public void standingsSplitIntoTeamAndFigures() {
    String[][] rows = {{"team", "10", "5", "3", "1", "1", "9", "4"}};
    ObjectTable left = new ObjectTable(rows, 3);
    // The second argument picks the half: with 3 the team column alone, with 4 the seven figures
    // after it.
    ObjectTable right = new ObjectTable(rows, 4);
    assertEquals(1, left.getColumnCount());
    assertEquals("team", left.getValueAt(0, 0));
    assertEquals(7, right.getColumnCount());
    assertEquals("10", right.getValueAt(0, 0));
    assertEquals("4", right.getValueAt(0, 6));
  }

  @Test
  public void onlyAvailableMatchesCanBePicked() {
    RowModel m = new RowModel();
    // The array is sized by Launcher.matchCount, which must exceed 5 for these indexes.
    int[] available = new int[Launcher.matchCount];
    available[2] = 1;
    available[5] = 1;
    m.setAvailable(available);
    m.toggleRow(2);
    // Match 3 is not available, so this toggle leaves it empty.
    m.toggleRow(3);
    assertTrue(m.isFilled(2));
    assertFalse(m.isFilled(3));
    int[] picked = new int[Launcher.matchCount];
    picked[2] = 1;
    assertArrayEquals(picked, m.getSelectionFlags());
    m.toggleRow(2);
    assertFalse(m.hasSelection());
  }

  @Test
  public void frozenGridTakesNoTypingAndKnowsWhatWasTyped() {
    GridTableModel2 m = new GridTableModel2();
    for (int i = 0; i < 14; i++) m.addRow("");
    m.setRowStates(new int[] {1, 0});
    // Row 1 is the first with state 0, so it is the empty row found.
    assertEquals(1, m.findEmptyRow());
    m.frozen = true;
    m.setCellText("12", 1, 3);
    assertEquals("", m.getValueAt(1, 3));
    assertFalse(m.isModified());
    m.frozen = false;
    m.setCellText("12", 1, 3);
    assertTrue(m.isModified());
    // Once row 1 has text, no row counts as empty and the search gives -1.
    assertEquals(-1, m.findEmptyRow());
  }
}
