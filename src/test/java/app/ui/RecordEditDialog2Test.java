/*
 * Tests RecordEditDialog2 in two areas: the prize fields that FormFocusListener works out when a
 * winners field loses focus, and writeRows, which must send a new row's text to the database as
 * bound parameters. The prize tests fill the dialog's coefficients, threshold, row fields and
 * amounts directly. The write test installs a ScriptedStatement connection into
 * Launcher.statusPanel, which is restored after each test, and calls the private method by
 * reflection.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.FocusEvent;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.Arrays;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import app.db.DbConnection;

public class RecordEditDialog2Test {

  /**
   * Captured when the test instance is built, so restoreConnection can undo the swap a test makes.
   */
  private final DbConnection savedConnection = Launcher.statusPanel;

  @After
  public void restoreConnection() {
    Launcher.statusPanel = savedConnection;
  }

  private static float shown(JTextField field) throws Exception {
    // Reads a field back with the default locale's NumberFormat, so a grouping or decimal mark in
    // the shown text does not break the numeric comparison.
    return NumberFormat.getInstance().parse(field.getText()).floatValue();
  }

  // the prize per winner of each category: its share of the takings (the first also gets the
  // jackpot) divided by its winners; a prize under the minimum is not paid
  @Test(timeout = 20000)
  public void leavingAWinnersFieldWorksOutThePrizes() throws Exception {
    RecordEditDialog2 dialog = new RecordEditDialog2();
    try {
      // In the expected values, row k uses coefficient k + 1: row 0 takes 0.12 and row 1 takes
      // 0.08.
      dialog.coefficients = new float[] {0f, 0.12f, 0.08f, 0.08f, 0f, 0f, 0f};
      dialog.threshold = 10f;
      dialog.activeRows = 3;
      String[] winners = {"2", "10", "0"};
      for (int k = 0; k < 3; k++) {
        dialog.rowInputs.add(new JTextField(winners[k]));
        dialog.rowOutputs.add(new JTextField());
      }
      dialog.amountField1.setText(app.widgets.Formatter.format((double) 1000));
      dialog.amountField2.setText(app.widgets.Formatter.format((double) 500));
      JTextField first = (JTextField) dialog.rowInputs.get(0);

      new FormFocusListener(dialog).focusLost(new FocusEvent(first, FocusEvent.FOCUS_LOST));

      // 1000 × 0.12 = 120, plus the 500 jackpot gives 620, split between 2 winners gives 310.
      assertEquals((1000 * 0.12f + 500) / 2, shown((JTextField) dialog.rowOutputs.get(0)), 0.01f);
      // 1000 × 0.08 = 80, shared by 10 winners gives 8, which is below the threshold of 10, so 0
      // is shown.
      assertEquals(0f, shown((JTextField) dialog.rowOutputs.get(1)), 0f);   // 8 is under 10
      assertEquals(0f, shown((JTextField) dialog.rowOutputs.get(2)), 0f);   // no winners
    } finally {
      dialog.dispose();
    }
  }

  @Test(timeout = 20000)
  public void anEmptyWinnersFieldClearsThePrizes() throws Exception {
    RecordEditDialog2 dialog = new RecordEditDialog2();
    try {
      dialog.activeRows = 1;
      dialog.rowInputs.add(new JTextField(""));
      // The prize field starts filled, so clearing it is visible in the assertion.
      JTextField prize = new JTextField("123");
      dialog.rowOutputs.add(prize);
      dialog.amountField1.setText(app.widgets.Formatter.format((double) 1000));

      new FormFocusListener(dialog).focusLost(
          new FocusEvent((JTextField) dialog.rowInputs.get(0), FocusEvent.FOCUS_LOST));

      assertEquals("", prize.getText());
    } finally {
      dialog.dispose();
    }
  }

  // a new row's typed code and amount reach the database as bound values
  @Test(timeout = 20000)
  public void aNewRowsCodeAndAmountAreBoundNotPasted() throws Exception {
    ScriptedStatement db = new ScriptedStatement(new Object[0][]);
    Launcher.statusPanel = db.connection();
    RecordEditDialog2 dialog = new RecordEditDialog2();
    try {
      dialog.yearField.setText("2003");
      dialog.weekField.setText("1");
      for (int k = 0; k < 7; k++) {
        dialog.tableModel.addRow("");
      }
      dialog.cellCache = new String[] {"", "", "", ""};
      // The apostrophe would break a statement built by pasting text, so its absence from the
      // logged SQL shows that it went in as a bound value.
      dialog.tableModel.setCellText("O'Brien", 0, 2);
      dialog.tableModel.setCellText("1", 0, 3);
      dialog.tableModel.setCellText("0", 0, 4);
      dialog.tableModel.setCellText("Alpha", 0, 5);
      // writeRows is private, so it is reached by reflection.
      Method write = RecordEditDialog2.class.getDeclaredMethod("writeRows");
      write.setAccessible(true);

      write.invoke(dialog);

      // Only the text of column 2 and column 5 is expected among the bound values, in that order;
      // columns 3 and 4 hold 1 and 0.
      assertEquals(Arrays.asList((Object) "O'Brien", "Alpha"), db.bound);
      assertFalse(db.log.toString().contains("O'Brien"));
    } finally {
      dialog.dispose();
    }
  }
}
