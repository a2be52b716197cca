/*
 * Checks HistoryBuffer, which records runs and their scores against the current data file in
 * Launcher.license. Each test opens an empty Journal there first and clears it afterwards. The
 * tests cover keeping only the last entries, restoring an entry's file state, and the time given
 * for the last entry.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.data.Journal;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HistoryBufferTest {

  @Before
  public void openEmptyFile() {
    Launcher.license = new Journal("", "");
  }

  @After
  public void closeFile() {
    Launcher.license = null;
  }

  @Test
  public void keepsTheLastFiveRuns() {
    HistoryBuffer h = new HistoryBuffer();
    // Six runs with scores 1 to 6 are added. Only five are kept, so score 1 is dropped, and
    // positions 1 to 5 hold scores 2 to 6.
    for (int score = 1; score <= 6; score++) {
      h.addEntry(score);
    }
    assertEquals(5, h.getSize());
    assertEquals(2, h.getScore(1));
    assertEquals(6, h.getScore(5));
  }

  @Test
  public void restoringARunMakesItsFileStateCurrent() {
    HistoryBuffer h = new HistoryBuffer();
    Launcher.license.header.setPlayTime(7L);
    h.addEntry(1);
    // The forecast changes after the entry is recorded, so a restore has to bring back 7 rather
    // than keep 9.
    Launcher.license.header.setPlayTime(9L);

    assertTrue(h.restoreEntry(0));
    assertEquals(7L, Launcher.license.header.getPlayTime());
    assertEquals(-1L, Launcher.license.getOffset());
    // Only one entry exists, so index 1 is past the end and the restore fails.
    assertFalse(h.restoreEntry(1));
  }

  @Test
  public void theLastEntrysTimeIsItsOwn() {
    HistoryBuffer h = new HistoryBuffer();
    h.addEntry(1);
    h.addEntry(2);
    // getTime counts from 1, so getTime(2) must return the very time object of the element at
    // index 1.
    assertSame(((HistoryEntry) h.entries.elementAt(1)).time, h.getTime(2));
  }
}
