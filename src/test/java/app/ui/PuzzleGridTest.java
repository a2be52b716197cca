package app.ui;

import static org.junit.Assert.assertFalse;

import javax.swing.JLabel;

import org.junit.Test;

public class PuzzleGridTest {

  @Test
  public void aGridThatCouldNotBeBuiltIsNotReady() {
    // an editable grid whose listener takes no mouse events can't be built
    PuzzleGrid grid = new PuzzleGrid(Launcher.mode, 0L, 0L, true, true, new JLabel(), 14, 0);
    assertFalse(grid.isReady());
  }
}
