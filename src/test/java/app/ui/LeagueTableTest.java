package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.db.DbConnection;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.LinkedList;
import org.junit.After;
import org.junit.Test;

public class LeagueTableTest {

  @After
  public void dropConnection() {
    Launcher.statusPanel = null;
    Launcher.settings = null;
  }

  // a result set whose getInt calls take the values of each row in turn
  private static ResultSet rows(final int[][] rows) {
    final int[] at = {-1, 0};
    return (ResultSet) Proxy.newProxyInstance(LeagueTableTest.class.getClassLoader(),
        new Class[] {ResultSet.class}, new InvocationHandler() {
          public Object invoke(Object p, Method m, Object[] a) {
            if (m.getName().equals("next")) {
              at[1] = 0;
              return Boolean.valueOf(++at[0] < rows.length);
            }
            if (m.getName().equals("getInt")) {
              return Integer.valueOf(rows[at[0]][at[1]++]);
            }
            if (m.getName().equals("getString")) {
              return "T" + rows[at[0]][at[1]++];
            }
            return null;
          }
        });
  }

  // a statement that answers each query with the next of the given result sets
  private static void answer(ResultSet... sets) {
    final LinkedList queue = new LinkedList(java.util.Arrays.asList(sets));
    DbConnection db = new DbConnection(false);
    db.statement = (Statement) Proxy.newProxyInstance(LeagueTableTest.class.getClassLoader(),
        new Class[] {Statement.class}, new InvocationHandler() {
          public Object invoke(Object p, Method m, Object[] a) {
            if (m.getName().equals("getResultSet")) {
              return queue.removeFirst();
            }
            return m.getName().equals("execute") ? Boolean.TRUE : null;
          }
        });
    Launcher.statusPanel = db;
  }

  private static final int[][] TEAMS = {{1, 10}, {2, 20}, {3, 30}};
  private static final int[][] POINTS = {{3, 1, 0}};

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
    answer(rows(new int[][] {{10, 10}, {20, 20}, {30, 30}}), rows(TEAMS), rows(POINTS),
        rows(new int[][] {{10, 20, 0, 1}, {20, 10, 0, 0}, {10, 30, 5, 0}, {30, 20, 1, 0}}));
    Launcher.settings = new CodeTable();
    LeagueTable table = new LeagueTable(1, 1, 0, 0);
    table.rankAll();
    assertArrayEquals(new int[] {20, 10, 30}, order(table));
    String[][] rows = table.getTable();
    assertEquals("T20", rows[0][0]);
    assertArrayEquals(new String[] {"T10", "4", "3", "1", "1", "1", "5", "1"}, rows[1]);

    // 10 beat 20 in their only game: the goal difference puts 20 first on 4 points
    answer(rows(TEAMS), rows(POINTS),
        rows(new int[][] {{10, 20, 1, 0}, {20, 30, 5, 0}, {30, 10, 0, 0}, {30, 20, 0, 0}}));
    table.rankAll();
    assertArrayEquals(new int[] {20, 10, 30}, order(table));
  }

  @Test(timeout = 10000)
  public void homeTableCountsOnlyHomeGames() {
    answer(rows(TEAMS), rows(POINTS),
        rows(new int[][] {{10, 20, 0, 1}, {20, 10, 2, 0}, {30, 10, 3, 0}, {20, 30, -1, -1}}));
    LeagueTable table = new LeagueTable(1, 1, 0, 0);
    table.rankHome();
    // 20 and 30 both won at home; 30 by more goals
    assertArrayEquals(new int[] {30, 20, 10}, order(table));
    assertEquals(1, table.teams[0].homePlayed);
    assertEquals(0, table.teams[0].awayPlayed);
  }
}
