/*
 * Tests RoundRobinSchedule over a scripted database. A helper feeds a six-team code table and then
 * the league's entries through Launcher's shared connection. The tests check the double round
 * robin: ten rounds of three matches in which every ordered pair meets once, with the second half
 * mirroring the first. They also count the statements that saveSchedule logs, including for a
 * league with no teams. Every test replaces Launcher's connection and code table, so both are
 * captured when the test object is built and restored after each test.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import app.db.DbConnection;

public class RoundRobinScheduleTest {

  /**
   * Captured at construction; JUnit builds a new instance for each test, so each test restores the
   * globals as they stood before it.
   */
  private final DbConnection savedConnection = Launcher.statusPanel;
  private final CodeTable savedSettings = Launcher.codeTable;

  @After
  public void restoreGlobals() {
    Launcher.statusPanel = savedConnection;
    Launcher.codeTable = savedSettings;
  }

  // six teams: code table rows (id, name), then the league's rows (number in the league, id)
  private RoundRobinSchedule scheduleOfSixTeams() {
    Object[][] codes = new Object[6][];
    Object[][] entries = new Object[6][];
    for (int i = 0; i < 6; i++) {
      codes[i] = new Object[] {Integer.valueOf(30 + i), "TEAM" + i};
      entries[i] = new Object[] {Integer.valueOf(i + 1), Integer.valueOf(30 + i)};
    }
    // The code table is built while the connection answers the code rows, and the entry rows
    // replace them only afterwards, for the schedule's own reads.
    Launcher.statusPanel = new ScriptedStatement(codes).connection();
    Launcher.codeTable = new CodeTable();
    Launcher.statusPanel = new ScriptedStatement(entries).connection();
    return new RoundRobinSchedule(2002, 1);
  }

  @Test(timeout = 10000)
  public void everyTeamMeetsEveryOtherOnceAtHomeAndOnceAway() {
    RoundRobinSchedule schedule = scheduleOfSixTeams();

    assertEquals(6, schedule.entryCount);
    // Indexed by team number 1 to 6, so row and column 0 stay unused; meetings[a][b] counts the
    // games with a at home to b.
    int[][] meetings = new int[7][7];
    // Six teams give 5 rounds a half and 10 in all, with 6 / 2 = 3 matches in each round.
    for (int round = 1; round <= 10; round++) {
      String[][] pairs = schedule.getRoundPairs(round);
      assertEquals(3, pairs.length);
      boolean[] playing = new boolean[7];
      for (int p = 0; p < 3; p++) {
        int home = schedule.schedule[round - 1][p][0];
        int away = schedule.schedule[round - 1][p][1];
        // The schedule holds team numbers, and playing marks those already seen in this round.
        assertTrue("a team plays twice in round " + round, !playing[home] && !playing[away]);
        playing[home] = playing[away] = true;
        meetings[home][away]++;
        // Team number n is entry n, with id 29 + n, which the code rows name TEAM(n - 1); for
        // example, number 1 maps to id 30 and TEAM0.
        assertTrue(pairs[p][0].endsWith("TEAM" + (home - 1)));
        assertTrue(pairs[p][1].endsWith("TEAM" + (away - 1)));
      }
    }
    for (int a = 1; a <= 6; a++) {
      for (int b = 1; b <= 6; b++) {
        assertEquals(a + " at home to " + b, a == b ? 0 : 1, meetings[a][b]);
      }
    }
    // the second half repeats the first with the sides changed
    assertEquals(schedule.schedule[0][0][0], schedule.schedule[5][0][1]);
    assertEquals(schedule.schedule[0][0][1], schedule.schedule[5][0][0]);
  }

  @Test(timeout = 10000)
  public void savingWritesEveryRoundAndMatch() {
    RoundRobinSchedule schedule = scheduleOfSixTeams();
    ScriptedStatement saved = new ScriptedStatement(new Object[0][]);
    // A fresh scripted statement, so the log holds only what saveSchedule runs and none of the
    // reads made while building the schedule.
    Launcher.statusPanel = saved.connection();

    schedule.saveSchedule();

    // two clearing statements, then per round one row and its three matches
    assertEquals(2 + 10 * (1 + 3), saved.log.size());
  }

  @Test(timeout = 10000)
  public void aLeagueWithNoTeamsHasAnEmptyScheduleAndSavesNoRound() {
    // An empty answer gives no entry rows, so the schedule is built with no teams and no rounds.
    Launcher.statusPanel = new ScriptedStatement(new Object[0][]).connection();
    RoundRobinSchedule schedule = new RoundRobinSchedule(2002, 1);
    ScriptedStatement saved = new ScriptedStatement(new Object[0][]);
    Launcher.statusPanel = saved.connection();

    schedule.saveSchedule();

    // Asking for a round the schedule lacks still returns an empty array instead of failing.
    assertEquals(0, schedule.schedule.length);
    assertEquals(0, schedule.getRoundPairs(1).length);
    // only the two clearing statements
    assertEquals(2, saved.log.size());
  }
}
