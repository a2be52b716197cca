/*
 * Tests that RateEntryDialog saves a record only when its seven percentage fields add up to 55,
 * and that a record loaded for a year and term is saved again after its count is cleared. Each
 * test puts a ScriptedStatement connection into Launcher.statusPanel and confirms through
 * EditorRun.closingDialogs, which closes any message the dialog raises. It then counts the
 * statements in the log. The connection is put back after each test.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import app.db.DbConnection;
import app.widgets.Formatter;

public class RateEntryDialogTest {

  /**
   * Captured when the test instance is built, before a test replaces it, so restoreConnection can
   * put it back.
   */
  private final DbConnection savedConnection = Launcher.statusPanel;

  @After
  public void restoreConnection() {
    Launcher.statusPanel = savedConnection;
  }

  // the shares of the seven prize categories (in % of the takings) must make up 55
  private static int savedWith(final int[] shares) throws InterruptedException {
    ScriptedStatement db = new ScriptedStatement(new Object[0][]);
    Launcher.statusPanel = db.connection();
    final RateEntryDialog dialog = new RateEntryDialog();
    try {
      dialog.yearField.setText("2003");
      dialog.termField.setText("1");
      dialog.rateField.setText(Formatter.format(0.5));
      dialog.amountField.setText(Formatter.format(250000.0));
      dialog.countField.setText("15");
      dialog.pctFieldB.setEditable(true);
      // The fields follow the order of the shares arrays: C, D, E, F, G, A, B. With 14, 7, 14, 1,
      // 5, 7, 7 the sum is 55, and a last share of 6 makes it 54.
      app.widgets.NumericTextField[] fields = {dialog.pctFieldC, dialog.pctFieldD, dialog.pctFieldE,
          dialog.pctFieldF, dialog.pctFieldG, dialog.pctFieldA, dialog.pctFieldB};
      for (int i = 0; i < fields.length; i++) {
        fields[i].setText("" + shares[i]);
      }
      EditorRun.closingDialogs(new Runnable() {
        public void run() {
          dialog.onConfirm(null);
        }
      }, dialog);
      return db.log.size() - 1;                       // less the setup statement
    } finally {
      dialog.dispose();
    }
  }

  @Test(timeout = 20000)
  public void sharesMakingUp55AreSaved() throws InterruptedException {
    assertEquals(1, savedWith(new int[] {14, 7, 14, 1, 5, 7, 7}));
  }

  @Test(timeout = 20000)
  public void sharesNotMakingUp55AreRefused() throws InterruptedException {
    assertEquals(0, savedWith(new int[] {14, 7, 14, 1, 5, 7, 6}));
  }

  // a saved record with a count of 14 and the shares above; the count is cleared before confirming
  @Test(timeout = 20000)
  public void anEditedRecordWhoseCountIsClearedIsSavedAgain() throws InterruptedException {
    // The first scripted result is empty and the second is one stored row, whose eighth value, 14,
    // is the count the dialog shows once the record is loaded.
    ScriptedStatement db = new ScriptedStatement(new Object[0][],
        new Object[][] {{0.07, 0.14, 0.07, 0.14, 0.01, 0.05, 0.07, 14, 0.5, 250000.0, 15}});
    Launcher.statusPanel = db.connection();
    final RateEntryDialog dialog = new RateEntryDialog();
    try {
      dialog.yearField.setText("2003");
      // Setting the term is what loads the record for 2003 here, as the count field being filled
      // with 14 below shows.
      dialog.termSpinner.setValue(1);
      assertEquals("14", dialog.countField.getText());
      dialog.countField.setText("");
      EditorRun.closingDialogs(new Runnable() {
        public void run() {
          dialog.onConfirm(null);
        }
      }, dialog);
      assertEquals(4, db.log.size());                 // setup, load, and the old record replaced
    } finally {
      dialog.dispose();
    }
  }
}
