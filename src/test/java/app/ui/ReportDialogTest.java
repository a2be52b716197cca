package app.ui;

import static org.junit.Assert.assertEquals;

import java.text.NumberFormat;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.data.RowSavedState;

// The 1/X/2 report of the columns a run kept.
public class ReportDialogTest {

  ProgressDialogTest small = new ProgressDialogTest();

  @Before
  public void runOverASmallFile() {
    small.openSmallFile();
    small.file.addObject(new RowSavedState(1, Launcher.ACTION_1, 1 << 1, 0, 0));
    Launcher.season = 0;
    small.runOver(false);
  }

  @After
  public void closeFile() {
    small.closeFile();
  }

  @Test(timeout = 20000)
  public void showsThePercentagesAndTheColumnsPerVariants() {
    ReportDialog report = new ReportDialog(new JDialog(), false);
    try {
      // sign 1: a third of the columns in rows 1-3, all of them in the other 12 rows
      NumberFormat f = NumberFormat.getInstance();
      f.setMaximumFractionDigits(2);
      f.setMinimumFractionDigits(2);
      assertEquals(f.format((3 * 100.0 / 3 + 12 * 100.0) / 15), report.pctField0.getText());
      // every column kept has two variants (X or 2)
      assertEquals(12, ((Integer) report.tablePair.countModel.getValueAt(2, 0)).intValue());
      assertEquals(0, ((Integer) report.tablePair.countModel.getValueAt(1, 0)).intValue());
      assertEquals("12", report.grandTotalField.getText());
      assertEquals(2, report.tablePair.rightTable.getSelectedRow());
    } finally {
      report.dispose();
    }
  }
}
