/*
 * Tests PuzzleEntryDialog, which saves low and high counts over the chosen matches as a SavedEntry
 * under slot9Type in the open journal. It clamps both fields to the number of matches when they
 * lose focus, and raises the high count when the low one passes it. Emptying both fields and
 * pressing OK removes the entry.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.JDialog;

import app.data.Journal;
import app.data.SavedEntry;
import org.junit.After;
import org.junit.Test;

public class PuzzleEntryDialogTest {

  @After
  public void close() {
    EditorRun.disposeAll();
  }

  /**
   * Each opener builds its own owner and a new dialog that reads the journal when it opens.
   */
  private static ModalRun.Opener opener() {
    final JDialog owner = new JDialog();
    return new ModalRun.Opener() {
      public void open() {
        new PuzzleEntryDialog(owner, true, EditorRun.matches(0, 1, 2, 3), "", 1, EditorRun.titles()).show();
      }
    };
  }

  @Test(timeout = 20000)
  public void theCountsOfTheChosenMatchesAreSavedAndReadBackAndEmptyingThemRemovesThem() throws Exception {
    Journal journal = EditorRun.openBet();
    ModalRun.run(opener(), PuzzleEntryDialog.class, new ModalRun.Job<PuzzleEntryDialog>() {
      public void run(PuzzleEntryDialog dialog) {
        // A high of 9 over four matches is clamped to 4, as the stored entry shows.
        dialog.highField.setText("9");
        dialog.onHighFocusLost(null);
        dialog.lowField.setText("1");
        dialog.onOk(null);
      }
    });

    // The entry is stored under slot9Type at index 1 and covers all four matches as rows 0xF.
    SavedEntry entry = (SavedEntry) journal.getObject(1, Launcher.slot9Type, 1);
    assertEquals(0xF, entry.getRows());
    assertEquals(1, entry.getLow());
    assertEquals(4, entry.getHigh());
    // check returns an empty string for the full rows mask 0xF and "4" for the mask 0x7.
    assertEquals("", entry.check(0L, 0xF));
    assertEquals("4", entry.check(0L, 0x7));

    ModalRun.run(opener(), PuzzleEntryDialog.class, new ModalRun.Job<PuzzleEntryDialog>() {
      public void run(PuzzleEntryDialog dialog) {
        assertEquals("1", dialog.lowField.getText());
        assertEquals("4", dialog.highField.getText());
        // Emptying both fields and pressing OK removes the entry.
        dialog.lowField.setText("");
        dialog.highField.setText("");
        dialog.onOk(null);
      }
    });
    assertNull(journal.getObject(1, Launcher.slot9Type, 1));
  }

  @Test(timeout = 20000)
  public void aLowCountOverTheHighOneRaisesTheHighOne() throws Exception {
    EditorRun.openBet();
    // Built directly over three matches, so the counts can be at most 3.
    PuzzleEntryDialog dialog = new PuzzleEntryDialog(new JDialog(), true, EditorRun.matches(0, 1, 2), "", 1, EditorRun.titles());
    dialog.highField.setText("1");
    dialog.lowField.setText("2");
    dialog.onLowFocusLost(null);
    assertEquals("2", dialog.highField.getText());
    // A low count of 7 is clamped to 3, and the high count follows it up to 3.
    dialog.lowField.setText("7");
    dialog.onLowFocusLost(null);
    assertEquals("3", dialog.lowField.getText());
    assertEquals("3", dialog.highField.getText());
  }
}
