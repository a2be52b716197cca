/*
 * Checks that EntryEditorDialog's two private save methods, reached by reflection, pass the typed
 * name to the database as a bound parameter. The shared helper swaps Launcher.statusPanel for a
 * ScriptedStatement connection, fills the dialog's fields and runs the save on its own thread
 * through EditorRun.closingDialogs, so the message boxes it opens are closed. The saved field puts
 * the previous connection back after each test.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import app.db.DbConnection;

public class EntryEditorDialogTest {

  /**
   * Read when the test instance is built, before any test replaces the static connection.
   */
  private final DbConnection savedConnection = Launcher.statusPanel;

  @After
  public void restoreConnection() {
    Launcher.statusPanel = savedConnection;
  }

  // saves a record named O'Brien holding the two teams of the list, closing the message boxes
  private static ScriptedStatement saved(String method) throws Exception {
    // The scripted rows pair each team name with a number, one row for each of the two teams added
    // to the grid below.
    ScriptedStatement db = new ScriptedStatement(new Object[][] {{"Alpha", 1}, {"Beta", 2}});
    Launcher.statusPanel = db.connection();
    final EntryEditorDialog dialog = new EntryEditorDialog();
    final Method save = EntryEditorDialog.class.getDeclaredMethod(method);
    save.setAccessible(true);
    try {
      dialog.grid.addIfAbsent("Alpha");
      dialog.grid.addIfAbsent("Beta");
      dialog.yearInput.setText("2003");
      dialog.numberInput.setText("1");
      dialog.nameField.setText("O'Brien");
      dialog.firstInput.setText("1");
      dialog.secondInput.setText("2");
      dialog.thirdInput.setText("3");
      EditorRun.closingDialogs(new Runnable() {
        public void run() {
          try {
            // Reflection wraps failures from the save, and Runnable.run cannot throw checked
            // exceptions, so any failure is rethrown unchecked.
            save.invoke(dialog);
          } catch (Exception e) {
            throw new RuntimeException(e);
          }
        }
      });
      return db;
    } finally {
      dialog.dispose();
    }
  }

  @Test(timeout = 20000)
  public void aNewRecordsNameIsBoundNotPasted() throws Exception {
    ScriptedStatement db = saved("insertEntries");
    // The year, number and three inputs are not in the bound list; only the name is.
    assertEquals(Arrays.asList((Object) "O'Brien"), db.bound);
    assertFalse(db.log.toString().contains("O'Brien"));
  }

  @Test(timeout = 20000)
  public void anUpdatedRecordsNameIsBoundNotPasted() throws Exception {
    ScriptedStatement db = saved("updateEntries");
    assertEquals(Arrays.asList((Object) "O'Brien"), db.bound);
    assertFalse(db.log.toString().contains("O'Brien"));
  }
}
