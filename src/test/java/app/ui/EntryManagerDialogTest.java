/*
 * Checks that EntryManagerDialog's search, over the scripted names AZ and BETIS, goes past AZ,
 * which is shorter than the term BET, and lists only BETIS.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

// Searching the names kept in the database table.
public class EntryManagerDialogTest {

  @After
  public void dropConnection() {
    // Clears the static connection so that later tests do not see this scripted one.
    Launcher.statusPanel = null;
  }

  @Test(timeout = 20000)
  public void aSearchGoesPastNamesShorterThanItsTerm() {
    Launcher.statusPanel = new ScriptedStatement(new Object[][] {{"AZ"}, {"BETIS"}}).connection();
    EntryManagerDialog dialog = new EntryManagerDialog((Frame) null, "", false);
    dialog.searchField.setText("BET");

    dialog.onSearch(null);

    assertEquals(Arrays.asList("BETIS"), dialog.items);
  }
}
