package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Test;

// The page view of the current data file (MainFrame, ReportDialog and TransferDialog open it):
// a row per match, three sign columns per bet, Launcher.betsPerPage bets a page.
public class PageViewDialogTest {

  private final JFrame frame = new JFrame();

  @After
  public void tearDown() {
    Launcher.license = null;
    frame.dispose();
  }

  @Test(timeout = 20000)
  public void showsTheBetsOfAPageAndTurnsThePage() throws Exception {
    long[] bets = new long[10];
    bets[0] = PrintFixtures.bet("1", "X");
    bets[8] = PrintFixtures.bet("", "", "12");
    // 16 bets: 2 pages; the column file is closed, as after a file is opened or a run ends
    MemoryRecordFile columns = (MemoryRecordFile) PrintFixtures.currentFile(bets, 6).data;
    ModalRun.run(new ModalRun.Opener() {
      public void open() {
        new PageViewDialog(frame, "", true);
      }
    }, PageViewDialog.class, new ModalRun.Job<PageViewDialog>() {
      public void run(PageViewDialog d) {
        assertEquals(Launcher.matchCount, d.model.getRowCount());
        assertEquals(Boolean.TRUE, d.model.getValueAt(0, 0));   // bet 1, match 1, sign 1
        assertEquals(Boolean.TRUE, d.model.getValueAt(1, 1));   // bet 1, match 2, sign X
        assertEquals(Boolean.FALSE, d.model.getValueAt(2, 0));
        d.pageSpinner.setValue(Integer.valueOf(2));
        assertEquals(Boolean.FALSE, d.model.getValueAt(0, 0));
        assertEquals(Boolean.TRUE, d.model.getValueAt(2, 0));   // bet 9 = page 2, bet 1: match 3, signs 1 and 2
        assertEquals(Boolean.TRUE, d.model.getValueAt(2, 2));
        assertEquals(2, ((Integer) ((javax.swing.SpinnerNumberModel) d.pageSpinner.getModel()).getMaximum()).intValue());
        d.dispose();
      }
    });
    assertFalse(columns.open);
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
