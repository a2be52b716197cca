/*
 * Drives BoardPanel2 by sending mouse presses to its editor table, then reads back the value,
 * category and change count. It also checks that EntryListPanel holds each column once, and that
 * canAdd depends on which row is selected. Each test runs under a timeout.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.junit.Test;

// the column board and the list of columns every editor of columns rests on
public class BoardAndEntryListTest {

  /**
   * Presses the mouse two pixels inside the cell at the given row and sign column, sent straight
   * to the editor's table.
   */
  private static void click(BoardPanel2 board, int row, int sign) {
    java.awt.Rectangle cell = board.editor.table.getCellRect(row, sign, true);
    board.editor.table.dispatchEvent(new MouseEvent(board.editor.table, MouseEvent.MOUSE_PRESSED, 0, 0,
        cell.x + 2, cell.y + 2, 1, false));
  }

  @Test(timeout = 10000)
  public void onlyTheRowsTheConditionIsMadeForTakeSigns() {
    BoardPanel2 board = new BoardPanel2(0L, true, null, Launcher.matchCount, true);
    board.setup(EditorRun.matches(0, 2), 0L);
    click(board, 0, 1);
    click(board, 1, 0);
    click(board, 2, 0);
    click(board, 2, 2);
    // The press on row 1 leaves that row blank, while row 0 takes X and row 2 takes both 1 and 2.
    assertEquals(EditorRun.column(new String[] {"X", "", "12", "", "", "", "", "", "", "", "", "", "", "", ""}),
        board.editor.getValue());
    assertEquals(2, board.editor.getCategory());
    // Three changes are counted, one for each press that set a sign; the press on row 1 is not
    // among them.
    assertEquals(3, board.editor.getChangeCount());
    click(board, 2, 2);
    // A second press on a set sign clears it again.
    assertFalse(board.editor.isSet(2, 2));
  }

  @Test(timeout = 10000)
  public void aColumnStandsInTheListOnce() {
    EntryListPanel list = new EntryListPanel(1, Launcher.matchCount, new JPanel(), 1);
    assertEquals(1, list.add(5L, ""));
    assertEquals(1, list.add(6L, ""));
    // Adding a column already in the list returns -2 instead of 1.
    assertEquals(-2, list.add(5L, ""));
    list.clearSelection();
    // With no row selected, 5L can't be added because it is already listed. With row 0 selected,
    // 5L may take its own place but 6L, held by another row, may not. Once row 0 is removed, 5L is
    // free again.
    assertFalse(list.canAdd(5L, ""));
    list.select(0);
    assertTrue(list.canAdd(5L, ""));
    assertFalse(list.canAdd(6L, ""));
    list.remove("", 0);
    assertEquals(1, list.table.getRowCount());
    assertTrue(list.canAdd(5L, ""));
  }
}
