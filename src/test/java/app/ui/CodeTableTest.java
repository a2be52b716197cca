/*
 * Builds a CodeTable from a scripted result of two id and name rows, installed as
 * Launcher.statusPanel, and checks lookups both ways. An unknown name gives -1 and an unknown id
 * gives an empty string. The @After step clears the shared static field.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class CodeTableTest {

  @After
  public void dropConnection() {
    Launcher.statusPanel = null;
  }

  @Test
  public void looksUpTeamsBothWays() {
    Launcher.statusPanel = new ScriptedStatement(new Object[][] {{4, "ALPHA"}, {17, "BETA"}}).connection();

    CodeTable table = new CodeTable();

    assertEquals(2, table.size());
    assertEquals("BETA", table.findName(17));
    assertEquals(4, table.findId("ALPHA"));
    assertEquals(-1, table.findId("GAMMA"));
    assertEquals("", table.findName(5));
  }
}
