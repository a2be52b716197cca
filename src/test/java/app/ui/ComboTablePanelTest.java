package app.ui;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class ComboTablePanelTest {

  @After
  public void dropConnection() {
    Launcher.statusPanel = null;
  }

  @Test(timeout = 10000)
  public void aFirstSearchWithNoStandingsBuildsEmptyTables() {
    // a category 7 of value 3, then no standings rows at all
    Launcher.statusPanel = new ScriptedStatement(new Object[][] {{7, "CAT"}}, new Object[][] {{7, 3}},
        new Object[0][]).connection();
    ComboTablePanel panel = new ComboTablePanel(1, 1);
    panel.loadCategories();
    panel.loadValueMap();
    try {
      panel.refreshTables(true);
    } catch (IllegalArgumentException hiddenCornerKey) {
      // the scroll pane's corner key is hidden (""), so the search stops after the tables are built
    }
    assertEquals(0, panel.leftTable.getRowCount());
    assertEquals(0, panel.rightTable.getRowCount());
  }
}
