/*
 * Tests how PuzzleEditorPanel loads a list of SavedSet objects. Each set is read into a ListHolder
 * at its own index in panel.sets. The set the panel shows can be changed either directly or
 * through the one-based RangeSpinner. The test column constants are built from sign arrays, in
 * which an empty string leaves that match out.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTextField;

import app.data.SavedSet;
import org.junit.After;
import org.junit.Test;

public class PuzzleEditorPanelTest {

  /**
   * The empty strings leave the first two matches blank, so THIRD and FOURTH start at the third
   * match.
   */
  static final long FIRST = EditorRun.column(new String[] {"1", "1", "1"});
  static final long SECOND = EditorRun.column(new String[] {"1", "1"});
  static final long THIRD = EditorRun.column(new String[] {"", "", "1", "1"});
  static final long FOURTH = EditorRun.column(new String[] {"", "", "1", "1", "1"});

  @After
  public void close() {
    EditorRun.disposeAll();
  }

  @Test(timeout = 20000)
  public void eachSavedSetIsLoadedInItsOwnPlace() {
    EditorRun.openBet();
    Vector saved = new Vector();
    // The two sets carry indices 0 and 1, and each is checked at that position in panel.sets.
    saved.add(new SavedSet(1, Launcher.ACTION_4, 0, 2, 1, new long[] {FIRST, SECOND}, new int[] {1 << 1}));
    saved.add(new SavedSet(1, Launcher.ACTION_4, 1, 2, 1, new long[] {THIRD, FOURTH}, new int[] {1 << 2}));
    PuzzleEditorPanel panel = new PuzzleEditorPanel(EditorRun.titles(), EditorRun.matches(0, 1, 2, 3, 4), saved, "",
        new RangeSpinner(1, 99, null), new JTextField());

    assertEquals(2, panel.sets.size());
    assertEquals(Arrays.asList(FIRST, SECOND), ((ListHolder) panel.sets.get(0)).primaryItems);
    assertEquals(Arrays.asList(THIRD, FOURTH), ((ListHolder) panel.sets.get(1)).primaryItems);
  }

  @Test(timeout = 20000)
  public void theSetPickedInTheOneBasedSpinnerIsTheOneLoaded() {
    EditorRun.openBet();
    Vector saved = new Vector();
    saved.add(new SavedSet(1, Launcher.ACTION_4, 0, 3, 1, new long[] {FIRST, SECOND, THIRD}, new int[] {1 << 1}));
    saved.add(new SavedSet(1, Launcher.ACTION_4, 1, 2, 1, new long[] {THIRD, FOURTH}, new int[] {1 << 2}));
    RangeSpinner spinner = new RangeSpinner(1, 99, null);
    PuzzleEditorPanel panel = new PuzzleEditorPanel(EditorRun.titles(), EditorRun.matches(0, 1, 2, 3, 4), saved, "",
        spinner, new JTextField());
    // Showing set index 1 gives the two entries of the second set.
    panel.setCurrentSet(1, true);
    assertEquals(2, panel.getEntryCount());

    // Spinner value 1 picks set index 0, whose three entries replace the two shown.
    spinner.setValue(1);
    panel.selectSetPressed(null);

    assertEquals(3, panel.getEntryCount());
  }
}
