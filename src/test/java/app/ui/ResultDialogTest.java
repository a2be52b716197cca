/*
 * Checks that ResultDialog, run over a scripted connection, hands a match's team names to the
 * database as bound values instead of writing them into the SQL text it runs.
 */
package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class ResultDialogTest {

  @After
  public void dropConnection() {
    // Clears the shared connection so no later test reads from this scripted one.
    Launcher.statusPanel = null;
  }

  @Test(timeout = 20000)
  public void theMatchsTeamsAreBoundNotPastedIntoTheCount() throws Exception {
    final ScriptedStatement db = new ScriptedStatement(new Object[0][]);
    Launcher.statusPanel = db.connection();
    EditorRun.closingDialogs(new Runnable() {
      public void run() {
        new ResultDialog(false, false, "12 L'HOSPITALET-GIRONA", 1, 1).dispose();
      }
    });
    assertFalse(db.log.toString().contains("HOSPITALET"));
    assertTrue(db.bound.toString().contains("HOSPITALET"));
  }
}
