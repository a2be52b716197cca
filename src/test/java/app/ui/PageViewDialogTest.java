package app.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Test;

// The page view of the current data file (MainFrame, ReportDialog and TransferDialog open it):
// a row per match, three sign columns per bet, Launcher.keyLength bets a page.
public class PageViewDialogTest {

  private final JFrame frame = new JFrame();

  @After
  public void tearDown() {
    Launcher.license = null;
    frame.dispose();
  }

  static <T extends Window> T showing(Class<T> type) throws InterruptedException {
    for (int i = 0; i < 400; i++) {
      for (Window w : Window.getWindows()) {
        if (type.isInstance(w) && w.isShowing()) {
          return type.cast(w);
        }
      }
      Thread.sleep(25);
    }
    throw new AssertionError(type.getSimpleName() + " not shown");
  }

  private static Object at(final TableModel model, final int row, final int column) throws Exception {
    final Object[] v = new Object[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        v[0] = model.getValueAt(row, column);
      }
    });
    return v[0];
  }

  @Test(timeout = 20000)
  public void showsTheBetsOfAPageAndTurnsThePage() throws Exception {
    long[] bets = new long[10];
    bets[0] = PrintFixtures.bet("1", "X");
    bets[8] = PrintFixtures.bet("", "", "12");
    PrintFixtures.currentFile(bets, 6); // 16 bets: 2 pages
    Thread opener = new Thread(new Runnable() {
      public void run() {
        new PageViewDialog(frame, "", true);
      }
    });
    opener.start();
    final PageViewDialog d = showing(PageViewDialog.class);

    assertEquals(Launcher.trialDays, d.model.getRowCount());
    assertEquals(Boolean.TRUE, at(d.model, 0, 0));   // bet 1, match 1, sign 1
    assertEquals(Boolean.TRUE, at(d.model, 1, 1));   // bet 1, match 2, sign X
    assertEquals(Boolean.FALSE, at(d.model, 2, 0));
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        d.pageSpinner.setValue(Integer.valueOf(2));
      }
    });
    assertEquals(Boolean.FALSE, at(d.model, 0, 0));
    assertEquals(Boolean.TRUE, at(d.model, 2, 0));   // bet 9 = page 2, bet 1: match 3, signs 1 and 2
    assertEquals(Boolean.TRUE, at(d.model, 2, 2));
    assertEquals(2, ((Integer) ((javax.swing.SpinnerNumberModel) d.pageSpinner.getModel()).getMaximum()).intValue());

    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        d.dispose();
      }
    });
    opener.join(5000);
  }

  @Test
  public void aFileWithoutBetsHasNoPages() {
    PrintFixtures.currentFile(new long[0], 0);
    Launcher.license.header.setScore(-1);
    assertEquals(0, PageViewDialog.countPages());
    PrintFixtures.currentFile(new long[17], 7);
    assertEquals(3, PageViewDialog.countPages());
  }
}
