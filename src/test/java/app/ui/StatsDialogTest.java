/*
 * Runs a small file through ProgressDialogTest's helpers, with one saved row state added. It then
 * opens StatsDialog and checks the counts it shows. It checks once after the run and once after
 * the first run-history entry is restored. The file is closed after each test.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.data.RowSavedState;

// The statistics of a run: the columns of the forecast, those the run kept,
// those it dropped, and each condition's share.
public class StatsDialogTest {

  /**
   * Another test class's fixture, used here to open the file, add objects and run over it.
   */
  ProgressDialogTest small = new ProgressDialogTest();

  @Before
  public void runOverASmallFile() {
    small.openSmallFile();
    small.file.addObject(new RowSavedState(1, Launcher.ACTION_1, 1 << 1, 0, 0));
    small.runOver(false);
  }

  @After
  public void closeFile() {
    small.closeFile();
  }

  @Test(timeout = 20000)
  public void showsTheCountsOfTheLastRun() {
    StatsDialog stats = new StatsDialog(new JDialog(), "", false);
    try {
      assertEquals(Launcher.owner, stats.valueField1.getText());
      // 27 columns split as 15 in the total field and 12 in field 3, and the table row repeats
      // them in columns 1, 2 and 3.
      assertEquals("27", stats.valueField2.getText());
      assertEquals("12", stats.valueField3.getText());
      assertEquals("15", stats.totalField.getText());
      assertEquals(1, stats.resultTable.getRowCount());
      assertEquals("27", stats.resultTable.getValueAt(0, 1).toString().trim());
      assertEquals("15", stats.resultTable.getValueAt(0, 2).toString().trim());
      assertEquals("12", stats.resultTable.getValueAt(0, 3).toString().trim());
    } finally {
      stats.dispose();
    }
  }

  @Test(timeout = 20000)
  public void aRestoredRunShowsTheCountOfTheHistory() {
    // restoring a run from the history drops the file's counts
    Launcher.runHistory.restoreEntry(0);
    StatsDialog stats = new StatsDialog(new JDialog(), "", false);
    try {
      // Only field 3 is checked; it still reads 12 after the restore.
      assertEquals("12", stats.valueField3.getText());
    } finally {
      stats.dispose();
    }
  }
}
