/*
 * Tests ScheduleDialog over four matches. Entries are built by toggling table rows and adding
 * them, and a column of an entry row is set to the blocked value by writing its colFlags. One test
 * saves a set of blocked columns that no entry can satisfy. It checks that a message appears, that
 * nothing reaches the journal, and that the first row keeps its flag while the second loses it.
 * The other test checks the ranges that countsOf derives from three matches. Dialogs opened during
 * a test are disposed after it.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.data.Journal;
import org.junit.After;
import org.junit.Test;

public class ScheduleDialogTest {

  private static final int BLOCKED = ScheduleDialog.getBlockedValue();

  @After
  public void close() {
    EditorRun.disposeAll();
  }

  private static ScheduleDialog open() {
    return new ScheduleDialog(null, false, EditorRun.matches(0, 1, 2, 3), "", 1, EditorRun.titles());
  }

  // entry 1: matches 0 and 1 (1 or 2 X, 0 or 1 twos); entry 2: matches 2 and 3 (no X, one 2)
  private static ScheduleDialog twoEntries() {
    ScheduleDialog dialog = open();
    dialog.tableModel.toggleRow(0);
    dialog.tableModel.toggleRow(1);
    dialog.onAdd(null);
    dialog.tableModel.toggleRow(2);
    dialog.tableModel.toggleRow(3);
    dialog.onAdd(null);
    return dialog;
  }

  private static RowState row(ScheduleDialog dialog, int i) {
    return (RowState) dialog.rows.elementAt(i);
  }

  @Test(timeout = 20000)
  public void aCountNoEntryCanGiveIsDroppedAndNothingIsSaved() throws Exception {
    Journal journal = EditorRun.openBet();
    final ScheduleDialog dialog = twoEntries();
    row(dialog, 0).colFlags[1] = BLOCKED;
    row(dialog, 1).colFlags[3] = BLOCKED; // three X: no entry has three matches with an X

    // Runs the save while dismissing any message boxes it opens; the result tells whether one
    // appeared.
    boolean messages = EditorRun.closingDialogs(new Runnable() {
      public void run() {
        dialog.onSave(null);
      }
    }, dialog);

    assertTrue(messages);
    // Nothing was stored in the journal under this key.
    assertNull(journal.getObject(1, Launcher.slot11Type, 1));
    assertEquals(BLOCKED, row(dialog, 0).colFlags[1]);
    assertTrue(row(dialog, 1).colFlags[3] != BLOCKED);
  }

  @Test(timeout = 20000)
  public void entryRangesFollowTheReferenceColumn() {
    EditorRun.openBet();
    // Opened over matches 0 to 3, but countsOf is handed only matches 0, 1 and 3.
    ScheduleDialog dialog = open();
    ScheduleDialog.countsOf(dialog, EditorRun.matches(0, 1, 3));
    // X: match 0 sure, match 1 maybe; 2: match 3 sure, match 1 maybe; X or 2 on all three
    assertEquals(1, dialog.hitStart);
    assertEquals(2, dialog.hitCount);
    assertEquals(1, dialog.lastStart);
    assertEquals(2, dialog.lastCount);
    assertEquals(3, dialog.solidStart);
    assertEquals(3, dialog.solidCount);
    assertEquals(ScheduleDialog.getEmptyValue(), dialog.colFlags[0]);
    assertTrue(dialog.colFlags[2] != ScheduleDialog.getEmptyValue());
  }
}
