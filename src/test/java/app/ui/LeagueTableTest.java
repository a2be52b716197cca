package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class LeagueTableTest {

  @After
  public void dropConnection() {
    Launcher.statusPanel = null;
    Launcher.codeTable = null;
  }

  // each query answers the next of the given row sets
  private static void answer(Object[][]... sets) {
    Launcher.statusPanel = new ScriptedStatement(sets).connection();
  }

  private static final Object[][] TEAMS = {{1, 10}, {2, 20}, {3, 30}};
  private static final Object[][] POINTS = {{3, 1, 0}};

  private static int[] order(LeagueTable table) {
    int[] ids = new int[table.teamCount];
    for (int i = 0; i < ids.length; i++) {
      ids[i] = table.teams[i].teamId;
    }
    return ids;
  }

  @Test(timeout = 10000)
  public void tiedTeamsGoByTheirGamesAgainstEachOtherThenByGoalDifference() {
    // 20 won at 10 and drew at home: 20 before 10 on 4 points, though 10 has the better goal difference
    answer(new Object[][] {{10, "T10"}, {20, "T20"}, {30, "T30"}}, TEAMS, POINTS,
        new Object[][] {{10, 20, 0, 1}, {20, 10, 0, 0}, {10, 30, 5, 0}, {30, 20, 1, 0}});
    Launcher.codeTable = new CodeTable();
    LeagueTable table = new LeagueTable(1, 1, 0, 0);
    table.rankAll();
    assertArrayEquals(new int[] {20, 10, 30}, order(table));
    String[][] rows = table.getTable();
    assertEquals("T20", rows[0][0]);
    assertArrayEquals(new String[] {"T10", "4", "3", "1", "1", "1", "5", "1"}, rows[1]);

    // 10 beat 20 in their only game: the goal difference puts 20 first on 4 points
    answer(TEAMS, POINTS,
        new Object[][] {{10, 20, 1, 0}, {20, 30, 5, 0}, {30, 10, 0, 0}, {30, 20, 0, 0}});
    table.rankAll();
    assertArrayEquals(new int[] {20, 10, 30}, order(table));
  }

  @Test(timeout = 10000)
  public void homeTableCountsOnlyHomeGames() {
    answer(TEAMS, POINTS,
        new Object[][] {{10, 20, 0, 1}, {20, 10, 2, 0}, {30, 10, 3, 0}, {20, 30, -1, -1}});
    LeagueTable table = new LeagueTable(1, 1, 0, 0);
    table.rankHome();
    // 20 and 30 both won at home; 30 by more goals
    assertArrayEquals(new int[] {30, 20, 10}, order(table));
    assertEquals(1, table.teams[0].homePlayed);
    assertEquals(0, table.teams[0].awayPlayed);
  }
}
