/*
 * Drives PrintRunner and BitHistogramPrinter through PrintFixtures. Each test lays bets into the
 * current data file and sets Config's static print settings. It then either runs the runner
 * against an ImageJob that renders pages to images, or prints single pages directly. The
 * assertions read the runner's totals, the job's counts of jobs and pages, Config's slot counts
 * and history, and the dark pixels where a mark should fall. Setup and teardown reset the shared
 * Config fields and Launcher's connection and data file, since all of them are static and outlive
 * a test.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Printing the bets on the official slips: PrintRunner reads the pages of the current
// data file into Config.gridCells and runs the job; BitHistogramPrinter draws the marks.
public class SlipPrintTest {

  /**
   * JUnit builds a new instance per test, so each test starts with a fresh job and fresh counts.
   */
  private final PrintFixtures.ImageJob job = new PrintFixtures.ImageJob();
  private PrintRunner runner;

  @Before
  public void setUp() {
    // The runner is built only after a scripted connection is in place; its queries return no
    // rows.
    Launcher.statusPanel = new ScriptedStatement(new Object[0][]).connection();
    runner = new PrintRunner();
    Config.currentLevel = 1;
    Config.soundOn = true;
    Config.debugMode = false;
    Config.userName = "x";
    Config.autoSave = false;
    Config.gameOver = false;
    Config.paused = false;
    Config.won = false;
    Config.saved = false;
    Config.history.clear();
    job.setPrintable(new BitHistogramPrinter());
  }

  @After
  public void tearDown() {
    Launcher.statusPanel = null;
    Launcher.license = null;
    Config.currentLevel = 1;
    Config.userName = "";
    Config.autoSave = true;
    Config.gameOver = false;
    Config.paused = false;
    Config.won = false;
    Config.history.clear();
    for (int i = 0; i < 3; i++) {
      Config.labels[i] = "";
    }
  }

  /**
   * Every bet has sign 1 on all 14 matches, one column each.
   */
  private static long[] bets(int n) {
    long[] b = new long[n];
    for (int i = 0; i < n; i++) {
      b[i] = PrintFixtures.bet("1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
    }
    return b;
  }

  @Test(timeout = 20000)
  public void printsTheRangeSlipBySlipAndCountsTheWeek() {
    long[] b = bets(16);
    // Bet 0 doubles its first match and bet 9 triples it, so the 16 bets make 14 × 1 + 2 + 3 = 19
    // columns, the figure checked in amountE.
    b[0] = PrintFixtures.bet("1X", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
    b[9] = PrintFixtures.bet("1X2", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
    PrintFixtures.currentFile(b, 0);

    // Pages 1 to 2, at 8 bets a page, hold all 16 bets.
    runner.configure(1, 2, job, false);
    runner.run();

    assertTrue(runner.isDone());
    assertEquals(2, job.jobs);
    assertEquals(2, job.pages.size());
    assertEquals(2, runner.totals.amountC);   // pages
    assertEquals(16, runner.totals.amountD);  // bets
    assertEquals(14 + 2 + 3, runner.totals.amountE); // 2^doubles * 3^triples each
    assertEquals(2, runner.totals.amountG);
    assertEquals(0, runner.totals.amountF);
  }

  @Test(timeout = 20000)
  public void twoSlipsGoOnOneSheet() {
    PrintFixtures.currentFile(bets(24), 0);
    // At level 2, two slips share a sheet, so 24 bets fill 3 pages and print in 2 jobs.
    Config.currentLevel = 2;

    runner.configure(1, 3, job, false);
    runner.run();

    assertEquals(2, job.jobs);
    assertEquals(3, runner.totals.amountC);
  }

  @Test(timeout = 20000)
  public void reprintsTheListedPageOnce() {
    PrintFixtures.currentFile(bets(24), 0);
    // With paused and won set and page 2 in the history, the run reprints only that page: one job,
    // slot count 2, and an emptied history.
    Config.paused = true;
    Config.won = true;
    Config.history.addElement(Integer.valueOf(2));
    // Sets gameOver once the job has run, which keeps the run to the single job the test expects.
    job.afterJob = new Runnable() {
      public void run() {
        Config.gameOver = true;
      }
    };

    runner.configure(0, 0, job, true);
    runner.run();

    assertEquals(1, job.jobs);
    assertEquals(2, Config.slotCounts[0]);
    assertEquals(1, runner.totals.amountF);
    assertEquals(0, Config.history.size());
  }

  @Test(timeout = 20000)
  public void aMarkLandsOnTheBoxOfItsSign() throws Exception {
    PrintFixtures.currentFile(new long[] {PrintFixtures.bet("1"), PrintFixtures.bet("2")}, 6);
    PageFormat format = new PageFormat(); // the printable draws from its imageable corner, in mm
    // The Config offsets are in millimetres, scaled by Config.reserve into page units; pitch is
    // the step from one sign box to the next.
    int x = (int) (format.getImageableX() + (Config.discount + Config.TVA + 35) * Config.reserve);
    int y = (int) (format.getImageableY() + (Config.FEE - 0.5) * Config.reserve);
    int pitch = (int) ((Config.priceB - 0.02) * Config.reserve);

    runner.loadPage(1);
    BufferedImage page = PrintFixtures.ImageJob.print(new BitHistogramPrinter(), 0);

    assertEquals(1, Config.gridCells[0][0][0]);
    assertEquals(1, Config.gridCells[0][1][2]);
    assertTrue(PrintFixtures.darkPixels(page, x - 1, y - 12, x + 8, y + 2) > 0);          // bet 1, sign 1
    assertEquals(0, PrintFixtures.darkPixels(page, x + pitch - 1, y - 12, x + pitch + 8, y + 2)); // bet 1, X
    assertTrue(PrintFixtures.darkPixels(page, x + 5 * pitch - 1, y - 12, x + 5 * pitch + 8, y + 2) > 0); // bet 2, sign 2
    // The bets fill a single page, so page index 1 gives no image.
    assertNull(PrintFixtures.ImageJob.print(new BitHistogramPrinter(), 1));
  }

  @Test(timeout = 20000)
  public void theEndOfRunSummaryHasTwoPagesOrOneSheet() throws Exception {
    PrintFixtures.currentFile(bets(16), 0);
    Config.labels[0] = "start";
    Config.labels[1] = "run";
    Config.labels[2] = "end";

    // With the labels set, 16 bets print as two pages at level 1 and as one sheet at level 2, and
    // a page index past those gives null.
    assertNotNull(PrintFixtures.ImageJob.print(new BitHistogramPrinter(), 0));
    assertNotNull(PrintFixtures.ImageJob.print(new BitHistogramPrinter(), 1));
    assertNull(PrintFixtures.ImageJob.print(new BitHistogramPrinter(), 2));

    Config.currentLevel = 2;
    assertNotNull(PrintFixtures.ImageJob.print(new BitHistogramPrinter(), 0));
    assertNull(PrintFixtures.ImageJob.print(new BitHistogramPrinter(), 1));
  }
}
