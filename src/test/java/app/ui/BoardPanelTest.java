package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.swing.JLabel;

import org.junit.Test;

public class BoardPanelTest {

  /** A board without a frame still gets its grid: a row per match, three signs each. */
  @Test
  public void aBoardWithoutFrameBuildsItsGrid() {
    BoardPanel board = new BoardPanel(0, 0L, 0L, false, null, 300);
    assertNotNull(board.table);
    assertEquals(Launcher.matchCount, board.table.getRowCount());
    assertEquals(3, board.table.getColumnCount());
  }

  /** A board that can't be built (its owner takes no mouse or key events) says so instead of showing half a board. */
  @Test(expected = IllegalStateException.class)
  public void aBoardThatCannotBeBuiltFailsToConstruct() {
    new BoardPanel(0, 0L, 0L, true, new JLabel(), 300);
  }
}
